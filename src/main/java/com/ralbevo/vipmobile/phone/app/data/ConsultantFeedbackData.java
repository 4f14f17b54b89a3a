/*
 * Holds feedback for a list of sessions. Each Data entry pairs a message string with a
 * FeedbackScore, which holds five scored categories. The category classes share one shape, a
 * descript string and an int value, but each is a separate type, so code reading scores must go
 * through the matching FeedbackScore getter. All nested classes are inner (non-static), so every
 * instance belongs to an enclosing ConsultantFeedbackData.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

public class ConsultantFeedbackData extends Entry {

    /**
     * Stored by reference and null until setData is called.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Inner class: creating one outside this file needs an existing ConsultantFeedbackData,
     * written as outer.new Data().
     */
    public class Data extends Entry {

        private String FeedbackMSG;
        /**
         * The field is named like its type, FeedbackScore. Java resolves the two separately, so
         * the declaration is legal, but inside Data the bare name refers to the field where a
         * variable is expected.
         */
        private FeedbackScore FeedbackScore;

        public void setFeedbackMSG(String FeedbackMSG) {
            this.FeedbackMSG = FeedbackMSG;
        }

        public String getFeedbackMSG() {
            return FeedbackMSG;
        }

        public void setFeedbackScore(FeedbackScore FeedbackScore) {
            this.FeedbackScore = FeedbackScore;
        }

        public FeedbackScore getFeedbackScore() {
            return FeedbackScore;
        }

    }

    /**
     * Each of the five category fields stays null until its setter is called, and its getter then
     * returns null.
     */
    public class FeedbackScore extends Entry {

        private Pronunciation pronunciation;
        private Creativity creativity;
        private Comprehension comprehension;
        private Participation participation;
        private Facility facility;

        public void setPronunciation(Pronunciation pronunciation) {
            this.pronunciation = pronunciation;
        }

        public Pronunciation getPronunciation() {
            return pronunciation;
        }

        public void setCreativity(Creativity creativity) {
            this.creativity = creativity;
        }

        public Creativity getCreativity() {
            return creativity;
        }

        public void setComprehension(Comprehension comprehension) {
            this.comprehension = comprehension;
        }

        public Comprehension getComprehension() {
            return comprehension;
        }

        public void setParticipation(Participation participation) {
            this.participation = participation;
        }

        public Participation getParticipation() {
            return participation;
        }

        public void setFacility(Facility facility) {
            this.facility = facility;
        }

        public Facility getFacility() {
            return facility;
        }

    }

    /**
     * value is a primitive int that defaults to 0 when never set, so a stored 0 cannot be told
     * apart from a missing score.
     */
    public class Facility extends Entry {

        private String descript;
        private int value;

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDescript() {
            return descript;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same descript/value pair as Facility, returned by FeedbackScore.getParticipation.
     */
    public class Participation extends Entry {

        private String descript;
        private int value;

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDescript() {
            return descript;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same descript/value pair, returned by FeedbackScore.getComprehension.
     */
    public class Comprehension extends Entry {

        private String descript;
        private int value;

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDescript() {
            return descript;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same descript/value pair, returned by FeedbackScore.getCreativity.
     */
    public class Creativity extends Entry {

        private String descript;
        private int value;

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDescript() {
            return descript;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Adding another category means a new class of this shape plus a field and accessor pair in
     * FeedbackScore.
     */
    public class Pronunciation extends Entry {

        private String descript;
        private int value;

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getDescript() {
            return descript;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }
}
