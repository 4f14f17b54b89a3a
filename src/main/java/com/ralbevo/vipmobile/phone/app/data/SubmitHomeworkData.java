/*
 * Models the reply to a homework submission: a single DataBean with booking record, homework and
 * material numbers, a score, a validity flag, a creation time and a question list. The field names
 * start with capitals while the accessors follow bean naming, so anything mapping by field name
 * sees the capitalized keys.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

public class SubmitHomeworkData extends Entry
{

    /**
     * Null until setData is called; unlike SessionInfoData this reply holds one object rather than
     * a list.
     */
    private DataBean data;

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public static class DataBean extends Entry
    {

        private int BookingRecordSn;
        /**
         * Score and CreatedTime stay as text, so no number or date parsing happens in this class.
         */
        private String Score;
        private int Valid;
        private int HomeworkSn;
        private String CreatedTime;
        private int MaterialSn;

        /**
         * Reuses HomeworkData's question entity type, so any change to that class also changes
         * what this reply holds.
         */
        private List<HomeworkData.QuestionsEntity> Questions;

        public int getBookingRecordSn()
        {
            return BookingRecordSn;
        }

        public void setBookingRecordSn(int BookingRecordSn)
        {
            this.BookingRecordSn = BookingRecordSn;
        }

        public String getScore()
        {
            return Score;
        }

        public void setScore(String Score)
        {
            this.Score = Score;
        }

        public int getValid()
        {
            return Valid;
        }

        public void setValid(int Valid)
        {
            this.Valid = Valid;
        }

        public int getHomeworkSn()
        {
            return HomeworkSn;
        }

        public void setHomeworkSn(int HomeworkSn)
        {
            this.HomeworkSn = HomeworkSn;
        }

        public String getCreatedTime()
        {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime)
        {
            this.CreatedTime = CreatedTime;
        }

        public int getMaterialSn()
        {
            return MaterialSn;
        }

        public void setMaterialSn(int MaterialSn)
        {
            this.MaterialSn = MaterialSn;
        }

        public List<HomeworkData.QuestionsEntity> getQuestions()
        {
            return Questions;
        }

        public void setQuestions(List<HomeworkData.QuestionsEntity> Questions)
        {
            this.Questions = Questions;
        }
    }
}
