/*
 * Holds a homework record: the outer Entry carries one DataBean with identifiers, a String score,
 * an int Valid and a list of QuestionsEntity items. Each QuestionsEntity keeps the question text
 * and answers, its option strings in QuestionSelect, and a parallel QuestionSelected list of
 * Booleans holding per-option choice state. That list starts null unless set, and
 * setupQuestionSelected builds it according to QuestionTypeId, so it must run before a caller
 * indexes into getQuestionSelected().
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.ArrayList;
import java.util.List;

public class HomeworkData  extends Entry {

    /**
     * Question type ids checked in setupQuestionSelected; any other QuestionTypeId makes that
     * method do nothing.
     */
    public static final int QUESTION_TYPE_ONE = 1;
    public static final int QUESTION_TYPE_TWO = 2;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean extends Entry {

        private int BookingRecordSn;
        private String SessionSn;
        /**
         * Score is text, not a number; nothing here parses it.
         */
        private String Score;
        private int Valid;
        private int HomeworkSn;
        private String CreatedTime;
        private int MaterialSn;
        private String source;
        private List<QuestionsEntity> Questions;


        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getBookingRecordSn() {
            return BookingRecordSn;
        }

        public void setBookingRecordSn(int BookingRecordSn) {
            this.BookingRecordSn = BookingRecordSn;
        }

        public String getSessionSn() {
            return SessionSn;
        }

        public void setSessionSn(String sessionSn) {
            SessionSn = sessionSn;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public int getValid() {
            return Valid;
        }

        public void setValid(int Valid) {
            this.Valid = Valid;
        }

        public int getHomeworkSn() {
            return HomeworkSn;
        }

        public void setHomeworkSn(int HomeworkSn) {
            this.HomeworkSn = HomeworkSn;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public int getMaterialSn() {
            return MaterialSn;
        }

        public void setMaterialSn(int MaterialSn) {
            this.MaterialSn = MaterialSn;
        }

        public List<QuestionsEntity> getQuestions() {
            return Questions;
        }

        public void setQuestions(List<QuestionsEntity> Questions) {
            this.Questions = Questions;
        }
    }

    public static class QuestionsEntity extends Entry {

        private String Definition;
        private String RandomDefinition;
        private String Question;
        private int QuestionTypeId;
        private int sn;
        private int QuestionSn;
        private int QuestionNumber;
        private String QuestionAnswer;
        private String HomeworkAnswer;
        /**
         * Defaults to false; its setter stores the argument as given.
         */
        private boolean isSelect;
        private List<String> QuestionSelect;

        /**
         * For type 1 it runs parallel to QuestionSelect, index i holding the state of option i; it
         * stays null until setupQuestionSelected or setQuestionSelected fills it.
         */
        private List<Boolean> QuestionSelected;

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named noSelect, yet its value is stored unchanged, so setSelect(true)
         * makes isSelect() return true.
         */
        public void setSelect(boolean noSelect) {
            isSelect = noSelect;
        }

        /**
         * Creates QuestionSelected filled with false only while it is still null, so calling again
         * keeps the existing list and any choices already marked; calling
         * setQuestionSelected(null) first forces a rebuild.
         */
        public void setupQuestionSelected(int select) {
            // Type 1 sizes the list from the option strings and ignores select: four entries in
            // QuestionSelect give [false, false, false, false]; if QuestionSelect is null nothing
            // is built.
            if (this.QuestionTypeId == QUESTION_TYPE_ONE) {
                if (this.QuestionSelect != null && this.QuestionSelected == null) {
                    this.QuestionSelected = new ArrayList<>();
                    for (String item : this.QuestionSelect) {
                        // The item value is unused; the loop only counts options so the two lists
                        // end up the same length.
                        this.QuestionSelected.add(false);
                    }
                }
            } else if (this.QuestionTypeId == QUESTION_TYPE_TWO) {
                if (this.QuestionSelected == null) {
                    this.QuestionSelected = new ArrayList<>();
                    for (int i=0; i<select; i++) {
                        this.QuestionSelected.add(false);
                    }
                }
            }
        }

        public int getQuestionNumber() {
            return QuestionNumber;
        }

        public void setQuestionNumber(int QuestionNumber) {
            this.QuestionNumber = QuestionNumber;
        }

        public String getDefinition() {
            return Definition;
        }

        public void setDefinition(String Definition) {
            this.Definition = Definition;
        }

        public String getRandomDefinition() {
            return RandomDefinition;
        }

        public void setRandomDefinition(String randomDefinition) {
            RandomDefinition = randomDefinition;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public int getQuestionTypeId() {
            return QuestionTypeId;
        }

        public void setQuestionTypeId(int QuestionTypeId) {
            this.QuestionTypeId = QuestionTypeId;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public int getQuestionSn() {
            return QuestionSn;
        }

        public void setQuestionSn(int QuestionSn) {
            this.QuestionSn = QuestionSn;
        }

        public String getQuestionAnswer() {
            return QuestionAnswer;
        }

        public void setQuestionAnswer(String questionAnswer) {
            QuestionAnswer = questionAnswer;
        }

        public String getHomeworkAnswer() {
            return HomeworkAnswer;
        }

        public void setHomeworkAnswer(String homeworkAnswer) {
            HomeworkAnswer = homeworkAnswer;
        }

        public List<String> getQuestionSelect() {
            return QuestionSelect;
        }

        public void setQuestionSelect(List<String> QuestionSelect) {
            this.QuestionSelect = QuestionSelect;
        }

        /**
         * Returns the live list, so setting an entry through it changes this question's state
         * directly; it may be null before setup.
         */
        public List<Boolean> getQuestionSelected() {
            return QuestionSelected;
        }

        public void setQuestionSelected(List<Boolean> questionSelected) {
            QuestionSelected = questionSelected;
        }
    }
}
