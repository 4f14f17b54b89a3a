/*
 * Models one page of reviewable course sessions: the outer ReviewCourseData wraps a Data page,
 * which holds paging numbers and a list of RtnData rows. Data and RtnData are non-static inner
 * classes, so instances are created through an enclosing ReviewCourseData. Data does not extend
 * Entry, while the outer class and RtnData do. Most members are stored fields behind a getter and
 * setter, with no checks on the values.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.able.ISessionType;

import java.util.List;

public class ReviewCourseData extends Entry {
    public class Data {
        /**
         * pageIndex, dataCount and pageSize are kept as given; nothing checks that the size of
         * rtnData fits pageSize or that dataCount agrees with the page count.
         */
        private int pageIndex;

        private int dataCount;

        private int pageSize;

        /**
         * Null until set; the list is stored and returned by reference, so edits made through
         * getRtnData change this page.
         */
        private List <RtnData> rtnData;

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setDataCount(int dataCount) {
            this.dataCount = dataCount;
        }

        public int getDataCount() {
            return dataCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setRtnData(List <RtnData> rtnData) {
            this.rtnData = rtnData;
        }

        public List <RtnData> getRtnData() {
            return rtnData;
        }
    }

    /**
     * One session row. It carries identifiers, consultant details, attendance figures and display
     * text as separate fields that are each set on their own.
     */
    public class RtnData extends Entry implements ISessionType {
        private String introduction;

        private String classType;

        /**
         * Serial numbers here (sessionSn, consultantSn, materialSn) are Strings, unlike the int
         * serials in EffectiveContractData, so they are compared with equals rather than ==.
         */
        private String sessionSn;

        private String consultantSn;

        private int period;

        /**
         * isAttend, isFavorite and canSetRating start false, the boolean default, until their
         * setters are called.
         */
        private boolean isAttend;

        private String title;

        private boolean isFavorite;

        private String consultantImg;

        private String sessionTypeLocal;

        private int completeStatus;

        /**
         * attendSestime and attendSesMinutes are separate ints; neither is computed from the
         * other.
         */
        private int attendSestime;

        private String materialSn;

        /**
         * Kept as a long, while sessionBeginDate is a String, so the two dates need conversion
         * before they can be compared.
         */
        private long attendDate;

        /**
         * This list's accessors are named setString and getString rather than after the field;
         * search for those names when tracing attendLevel.
         */
        private List <String> attendLevel;

        private String consultantName;

        private int attendSesMinutes;

        private boolean canSetRating;

        /**
         * sessionTitleLocal and title are independent strings, with no fallback from one to the
         * other in this class.
         */
        private String sessionTitleLocal;

        private String sessionBeginDate;

        public String getSessionTitleLocal() {
            return sessionTitleLocal;
        }

        public void setSessionTitleLocal(String sessionTitleLocal) {
            this.sessionTitleLocal = sessionTitleLocal;
        }

        public String getSessionBeginDate() {
            return sessionBeginDate;
        }

        public void setSessionBeginDate(String sessionBeginDate) {
            this.sessionBeginDate = sessionBeginDate;
        }

        public String getConsultantImg() {
            return consultantImg;
        }

        public void setConsultantImg(String consultantImg) {
            this.consultantImg = consultantImg;
        }

        public String getSessionTypeLocal() {
            return sessionTypeLocal;
        }

        public void setSessionTypeLocal(String sessionTypeLocal) {
            this.sessionTypeLocal = sessionTypeLocal;
        }

        public void setCompleteStatus(int completeStatus) {
            this.completeStatus = completeStatus;
        }

        public int getCompleteStatus() {
            return completeStatus;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean getIsFavorite() {
            return isFavorite;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        public String getClassType() {
            return classType;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setConsultantSn(String consultantSn) {
            this.consultantSn = consultantSn;
        }

        public String getConsultantSn() {
            return consultantSn;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getPeriod() {
            return period;
        }

        public void setIsAttend(boolean isAttend) {
            this.isAttend = isAttend;
        }

        public boolean getIsAttend() {
            return isAttend;
        }

        public void setAttendSestime(int attendSestime) {
            this.attendSestime = attendSestime;
        }

        public int getAttendSestime() {
            return attendSestime;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }

        public String getMaterialSn() {
            return materialSn;
        }

        public void setAttendDate(long attendDate) {
            this.attendDate = attendDate;
        }

        public long getAttendDate() {
            return attendDate;
        }

        /**
         * Writes attendLevel, the only list field in RtnData; getString below reads the same
         * reference back.
         */
        public void setString(List <String> attendLevel) {
            this.attendLevel = attendLevel;
        }

        public List <String> getString() {
            return attendLevel;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public void setAttendSesMinutes(int attendSesMinutes) {
            this.attendSesMinutes = attendSesMinutes;
        }

        public int getAttendSesMinutes() {
            return attendSesMinutes;
        }

        public void setCanSetRating(boolean canSetRating) {
            this.canSetRating = canSetRating;
        }

        public boolean getCanSetRating() {
            return canSetRating;
        }


        @Override
        public void setSessionType(int pSessionType) {

        }

        @Override
        public int getSessionType() {
            return 0;
        }

        @Override
        public void setSessionValue(String pSessionValue) {

        }

        @Override
        public String getSessionValue() {
            return null;
        }
    }

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
