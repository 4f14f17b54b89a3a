/*
 * Holds a result made of one DataBean, which pairs a videoCount number with a list of
 * VideoInfoBean entries. Each entry describes one class session: times, consultant, file details,
 * titles in several variants, points used, a session type and a key. All three classes extend
 * Entry and are plain holders whose getters and setters only read and write fields, so no value is
 * checked or converted here. VideoInfoBean can only be built with a key and a session type, and
 * its key also serves as the session value.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * Outer wrapper; data stays null until setData is called, so callers must check it before reading
 * the count or the list.
 */
public class RecentData extends Entry {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * videoCount is stored separately from videoInfo and is not derived from the list size, so the
     * two can disagree; neither setter keeps them in step.
     */
    public static class DataBean extends Entry{

        private int videoCount;
        /**
         * Null until set; the setter stores the list reference as given, so later changes the
         * caller makes through that reference show up here.
         */
        private List<VideoInfoBean> videoInfo;

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public List<VideoInfoBean> getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(List<VideoInfoBean> videoInfo) {
            this.videoInfo = videoInfo;
        }

        /**
         * One session entry, carrying its data fields plus a key and a sessionType that callers
         * can match against the TYPE_ constants declared below.
         */
        public static class VideoInfoBean extends Entry {

            /**
             * Session-type codes. They do not form a continuous range (1 to 4, 6, 10, 20, 80, 91,
             * 99), so a type check should compare against these named values rather than a numeric
             * span.
             */
            public  static final int  TYPE_ONE_ON_ONE_SESSION = 1;
            public  static final int  TYPE_ONE_ON_TWO_SESSION = 2;
            public  static final int  TYPE_ONE_ON_THREE_SESSION = 3;
            public  static final int  TYPE_ONE_ON_FOUR_SESSION = 4;
            public  static final int  TYPE_QUICK_SESSION_10MIN = 10;
            public  static final int  TYPE_QUICK_SESSION_20MIN = 20;
            public  static final int  TYPE_REGULAR_SESSION = 6;
            public  static final int  TYPE_SPECIAL_SESSION = 99;            // 特色课程
            public  static final int TYPE_ONE_ON_ONE_30MIN = 80;
            public  static final int TYPE_REGULAR_SESSION_NOW = 91;

            private int attend;
            private String classAttendDate;
            private String classEndTime;
            private String classStartTime;
            private String classStatus;
            private String consultantName;
            private String consultantSn;
            private String fileDate;
            private boolean fileGenerated;
            private int fileSn;
            private String fileType;
            private boolean isJoinNet;
            private String level;
            private String materialSn;
            /**
             * Session start and end are held as double, while the class times above are strings;
             * nothing in this class converts between the two forms.
             */
            private double sessionEndDate;
            private String sessionSn;
            private double sessionStartDate;
            private String title;
            private String titleCn;
            private String titleTw;
            private int usePoint;
            private String videoBrand;
            /**
             * Assigned by the constructor, so every instance starts with whatever type the caller
             * passed; nothing checks it against the TYPE_ codes.
             */
            private int sessionType;
            /**
             * Single backing field shared by getKey/setKey and getSessionValue/setSessionValue;
             * writing through either pair changes what the other pair returns.
             */
            private String key;

            public void setKey(String key) {
                this.key = key;
            }

            public String getKey() {
                return key;
            }

            /**
             * This is the only constructor, so Java adds no no-argument one: every instance needs
             * a key and a session type, and all other fields start as null, 0 or false.
             */
            public VideoInfoBean(String key, int sessionType) {
                this.key = key;
                this.sessionType = sessionType;
            }

            public int getAttend() {
                return attend;
            }

            public void setAttend(int attend) {
                this.attend = attend;
            }

            public String getClassAttendDate() {
                return classAttendDate;
            }

            public void setClassAttendDate(String classAttendDate) {
                this.classAttendDate = classAttendDate;
            }

            public String getClassEndTime() {
                return classEndTime;
            }

            public void setClassEndTime(String classEndTime) {
                this.classEndTime = classEndTime;
            }

            public String getClassStartTime() {
                return classStartTime;
            }

            public void setClassStartTime(String classStartTime) {
                this.classStartTime = classStartTime;
            }

            public String getClassStatus() {
                return classStatus;
            }

            public void setClassStatus(String classStatus) {
                this.classStatus = classStatus;
            }

            public String getConsultantName() {
                return consultantName;
            }

            public void setConsultantName(String consultantName) {
                this.consultantName = consultantName;
            }

            public String getConsultantSn() {
                return consultantSn;
            }

            public void setConsultantSn(String consultantSn) {
                this.consultantSn = consultantSn;
            }

            public String getFileDate() {
                return fileDate;
            }

            public void setFileDate(String fileDate) {
                this.fileDate = fileDate;
            }

            public boolean isFileGenerated() {
                return fileGenerated;
            }

            public void setFileGenerated(boolean fileGenerated) {
                this.fileGenerated = fileGenerated;
            }

            public int getFileSn() {
                return fileSn;
            }

            public void setFileSn(int fileSn) {
                this.fileSn = fileSn;
            }

            public String getFileType() {
                return fileType;
            }

            public void setFileType(String fileType) {
                this.fileType = fileType;
            }

            /**
             * The getter name doubles the prefix (isIsJoinNet) because the field itself is named
             * isJoinNet.
             */
            public boolean isIsJoinNet() {
                return isJoinNet;
            }

            public void setIsJoinNet(boolean isJoinNet) {
                this.isJoinNet = isJoinNet;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getMaterialSn() {
                return materialSn;
            }

            public void setMaterialSn(String materialSn) {
                this.materialSn = materialSn;
            }

            public double getSessionEndDate() {
                return sessionEndDate;
            }

            public void setSessionEndDate(double sessionEndDate) {
                this.sessionEndDate = sessionEndDate;
            }

            public String getSessionSn() {
                return sessionSn;
            }

            public void setSessionSn(String sessionSn) {
                this.sessionSn = sessionSn;
            }

            public double getSessionStartDate() {
                return sessionStartDate;
            }

            public void setSessionStartDate(double sessionStartDate) {
                this.sessionStartDate = sessionStartDate;
            }

            public int getSessionType() {
                return sessionType;
            }

            /**
             * Returns key, the same value getKey returns; this class has no separate sessionValue
             * field.
             */
            public String getSessionValue() {
                return key;
            }

            public void setSessionType(int sessionType) {
                this.sessionType = sessionType;
            }

            /**
             * Overwrites key; for example, after setKey("a") and then setSessionValue("b"), getKey
             * returns "b".
             */
            public void setSessionValue(String sessionValue) {
                this.key = sessionValue;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleCn() {
                return titleCn;
            }

            public void setTitleCn(String titleCn) {
                this.titleCn = titleCn;
            }

            public String getTitleTw() {
                return titleTw;
            }

            public void setTitleTw(String titleTw) {
                this.titleTw = titleTw;
            }

            public int getUsePoint() {
                return usePoint;
            }

            public void setUsePoint(int usePoint) {
                this.usePoint = usePoint;
            }

            public String getVideoBrand() {
                return videoBrand;
            }

            public void setVideoBrand(String videoBrand) {
                this.videoBrand = videoBrand;
            }
        }
    }
}
