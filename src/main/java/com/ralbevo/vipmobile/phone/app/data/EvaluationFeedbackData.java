/*
 * Holds one session's feedback result: the outer object, itself an Entry, carries a single
 * DataBean, and the DataBean carries every rating, comment and flag as separate fields with a
 * plain getter and setter each. Seven rated aspects (speed, distribution, skill, behavior,
 * difficulty, requirement, connection) pair a String rating with a FeedbackSubData detail object,
 * while the consultant, material and overall ratings are bare Strings. None of the accessors
 * validate, convert or copy, so what is set is exactly what is read back, and any field never set
 * reads as null, false or 0.0.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.obleno.common.data.FeedbackClassmateData;
import com.obleno.common.data.FeedbackSubData;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.ArrayList;

/**
 * Wraps the payload in one field named data; getData returns null until setData has been called,
 * so callers that read DataBean fields need a null check first.
 */
public class EvaluationFeedbackData extends Entry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static nested, so it can be created without an outer EvaluationFeedbackData instance; every
     * rating is kept as a String and nothing in this class parses it into a number.
     */
    public static class DataBean extends Entry {

        private String clientSn;
        private String sessionSn;
        /**
         * One of the three ratings with no FeedbackSubData partner; materialRating and
         * overallRating are the other two.
         */
        private String consultantRating;
        private String speedRating;
        /**
         * Paired with speedRating: the String holds the rating and this object its detail, and the
         * two have separate setters, so one can be present while the other is still null.
         */
        private FeedbackSubData speed;
        private String distributionRating;
        private FeedbackSubData distribution;
        private String skillRating;
        private FeedbackSubData skill;
        private String behaviorRating;
        private FeedbackSubData behavior;
        private String materialRating;
        private String difficultyRating;
        private FeedbackSubData difficulty;
        private String requirementRating;
        private FeedbackSubData requirement;
        /**
         * A bare String like consultantRating and materialRating; nothing in this class derives it
         * from the per-aspect ratings.
         */
        private String overallRating;
        private String connectionRating;
        private FeedbackSubData connection;
        private String suggestion;
        private String compliment;
        /**
         * The getter is isContactClient() and the setter setContactClient(), so bean-style tools
         * see a property called contactClient although the field keeps the is prefix; left unset
         * it reads false.
         */
        private boolean isContactClient;
        /**
         * Primitive double, so a value that was never set reads as 0.0 and cannot be told apart
         * from a real average of zero.
         */
        private double consultantAvgPoint;
        /**
         * Defaults to false, so isCanRateSession() reports false unless setCanRateSession(true)
         * has been called.
         */
        private boolean canRateSession;
        /**
         * Typed as ArrayList rather than List, so setClassmateRating accepts only ArrayList
         * instances; the list is stored and returned by reference, so changes made through
         * getClassmateRating() alter this object's state.
         */
        private ArrayList<FeedbackClassmateData> classmateRating;

        public String getClientSn() {
            return clientSn;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getConsultantRating() {
            return consultantRating;
        }

        public void setConsultantRating(String consultantRating) {
            this.consultantRating = consultantRating;
        }

        public String getSpeedRating() {
            return speedRating;
        }

        public void setSpeedRating(String speedRating) {
            this.speedRating = speedRating;
        }

        public FeedbackSubData getSpeed() {
            return speed;
        }

        public void setSpeed(FeedbackSubData speed) {
            this.speed = speed;
        }

        public String getDistributionRating() {
            return distributionRating;
        }

        public void setDistributionRating(String distributionRating) {
            this.distributionRating = distributionRating;
        }

        public FeedbackSubData getDistribution() {
            return distribution;
        }

        public void setDistribution(FeedbackSubData distribution) {
            this.distribution = distribution;
        }

        public String getSkillRating() {
            return skillRating;
        }

        public void setSkillRating(String skillRating) {
            this.skillRating = skillRating;
        }

        public FeedbackSubData getSkill() {
            return skill;
        }

        public void setSkill(FeedbackSubData skill) {
            this.skill = skill;
        }

        public String getBehaviorRating() {
            return behaviorRating;
        }

        public void setBehaviorRating(String behaviorRating) {
            this.behaviorRating = behaviorRating;
        }

        public FeedbackSubData getBehavior() {
            return behavior;
        }

        public void setBehavior(FeedbackSubData behavior) {
            this.behavior = behavior;
        }

        public String getMaterialRating() {
            return materialRating;
        }

        public void setMaterialRating(String materialRating) {
            this.materialRating = materialRating;
        }

        public String getDifficultyRating() {
            return difficultyRating;
        }

        public void setDifficultyRating(String difficultyRating) {
            this.difficultyRating = difficultyRating;
        }

        public FeedbackSubData getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(FeedbackSubData difficulty) {
            this.difficulty = difficulty;
        }

        public String getRequirementRating() {
            return requirementRating;
        }

        public void setRequirementRating(String requirementRating) {
            this.requirementRating = requirementRating;
        }

        public FeedbackSubData getRequirement() {
            return requirement;
        }

        public void setRequirement(FeedbackSubData requirement) {
            this.requirement = requirement;
        }

        public String getOverallRating() {
            return overallRating;
        }

        public void setOverallRating(String overallRating) {
            this.overallRating = overallRating;
        }

        public String getConnectionRating() {
            return connectionRating;
        }

        public void setConnectionRating(String connectionRating) {
            this.connectionRating = connectionRating;
        }

        public FeedbackSubData getConnection() {
            return connection;
        }

        public void setConnection(FeedbackSubData connection) {
            this.connection = connection;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(String suggestion) {
            this.suggestion = suggestion;
        }

        public String getCompliment() {
            return compliment;
        }

        public void setCompliment(String compliment) {
            this.compliment = compliment;
        }

        public boolean isContactClient() {
            return isContactClient;
        }

        public void setContactClient(boolean contactClient) {
            isContactClient = contactClient;
        }

        public double getConsultantAvgPoint() {
            return consultantAvgPoint;
        }

        public void setConsultantAvgPoint(double consultantAvgPoint) {
            this.consultantAvgPoint = consultantAvgPoint;
        }

        public ArrayList<FeedbackClassmateData> getClassmateRating() {
            return classmateRating;
        }

        public void setClassmateRating(ArrayList<FeedbackClassmateData> classmateRating) {
            this.classmateRating = classmateRating;
        }

        public boolean isCanRateSession() {
            return canRateSession;
        }

        public void setCanRateSession(boolean canRateSession) {
            this.canRateSession = canRateSession;
        }
    }
}
