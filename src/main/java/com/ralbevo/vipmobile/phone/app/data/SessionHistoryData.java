/*
 * Holds a result whose DataBean pairs a videoCount with a list of VideoInfoBean session records.
 * VideoInfoBean is a sibling nested class, not an inner class of DataBean. Each record carries
 * class times, consultant details, file and recording data, titles and descriptions in several
 * variants, a session type and value, and a homework score. isHasHomeWork derives its answer from
 * the score by comparing it with a -1 sentinel. VideoInfoBean implements Parcelable: writeToParcel
 * writes fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same sequence. The two pieces must therefore change together.
 */
package com.ralbevo.vipmobile.phone.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * Outer wrapper; data is null until setData is called.
 */
public class SessionHistoryData extends Entry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * videoCount and videoInfo are set independently, and nothing keeps the count equal to the
     * list size.
     */
    public static class DataBean extends Entry{

        private int videoCount;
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
    }

    /**
     * Session record that can be flattened into an Android Parcel and rebuilt from it, so it can
     * travel inside a Bundle or Intent; the Parcel constructor and CREATOR rebuild it from the
     * bytes writeToParcel produced.
     */
    public static class VideoInfoBean implements Parcelable {
        /**
         * Sentinel homework score; isHasHomeWork treats only this exact value as meaning no
         * homework.
         */
        private static final int HOMEWORK_NOT_FINISH = -1;

        private int fileSn;
        private String classStartTime;
        private String classAttendDate;
        /**
         * Session end and start are long values here, written with writeLong and read with
         * readLong, so the field types and the parcel calls must stay in step.
         */
        private long sessionEndDate;
        private int usePoint;
        private String videoBrand;
        private String consultantName;
        private String fileDate;
        private boolean fileGenerated;
        private int attend;
        private String title;
        private String fileType;
        private String classStatus;
        private String classEndTime;
        private String descriptionLocal;
        private String description;
        private String titleCn;
        private boolean isJoinNet;
        private String consultantSn;
        private String recordingUrl;
        private String titleLocal;
        private String descriptionEN;
        private long sessionStartDate;
        private String titleEN;
        private String titleTw;
        private String level;
        private String sessionSn;
        private String descriptionCN;
        private String materialSn;
        private int sessionType;
        private String sessionValue;
        /**
         * An int that defaults to 0, which is not the -1 sentinel, so a bean whose score was never
         * set reports homework as present.
         */
        private int homeworkScore;
        private String consultantImg;
        /**
         * These two flags are neither written to nor read from the parcel.
         */
        private boolean canShowSpotlight;
        private boolean canShowConsultantFeeback;

        public int getFileSn() {
            return fileSn;
        }

        public void setFileSn(int fileSn) {
            this.fileSn = fileSn;
        }

        public String getClassStartTime() {
            return classStartTime;
        }

        public void setClassStartTime(String classStartTime) {
            this.classStartTime = classStartTime;
        }

        public String getClassAttendDate() {
            return classAttendDate;
        }

        public void setClassAttendDate(String classAttendDate) {
            this.classAttendDate = classAttendDate;
        }

        public long getSessionEndDate() {
            return sessionEndDate;
        }

        public void setSessionEndDate(long sessionEndDate) {
            this.sessionEndDate = sessionEndDate;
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

        public String getConsultantName() {
            return consultantName;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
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

        public int getAttend() {
            return attend;
        }

        public void setAttend(int attend) {
            this.attend = attend;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getClassStatus() {
            return classStatus;
        }

        public void setClassStatus(String classStatus) {
            this.classStatus = classStatus;
        }

        public String getClassEndTime() {
            return classEndTime;
        }

        public void setClassEndTime(String classEndTime) {
            this.classEndTime = classEndTime;
        }

        public String getDescriptionLocal() {
            return descriptionLocal;
        }

        public void setDescriptionLocal(String descriptionLocal) {
            this.descriptionLocal = descriptionLocal;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitleCn() {
            return titleCn;
        }

        public void setTitleCn(String titleCn) {
            this.titleCn = titleCn;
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

        public String getConsultantSn() {
            return consultantSn;
        }

        public void setConsultantSn(String consultantSn) {
            this.consultantSn = consultantSn;
        }

        public String getRecordingUrl() {
            return recordingUrl;
        }

        public void setRecordingUrl(String recordingUrl) {
            this.recordingUrl = recordingUrl;
        }

        public String getTitleLocal() {
            return titleLocal;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }

        public String getDescriptionEN() {
            return descriptionEN;
        }

        public void setDescriptionEN(String descriptionEN) {
            this.descriptionEN = descriptionEN;
        }

        public long getSessionStartDate() {
            return sessionStartDate;
        }

        public void setSessionStartDate(long sessionStartDate) {
            this.sessionStartDate = sessionStartDate;
        }

        public String getTitleEN() {
            return titleEN;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public String getTitleTw() {
            return titleTw;
        }

        public void setTitleTw(String titleTw) {
            this.titleTw = titleTw;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setSessionValue(String sessionValue) {
            this.sessionValue = sessionValue;
        }

        public String getSessionValue() {
            return sessionValue;
        }

        public String getDescriptionCN() {
            return descriptionCN;
        }

        public void setDescriptionCN(String descriptionCN) {
            this.descriptionCN = descriptionCN;
        }

        public String getMaterialSn() {
            return materialSn;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }

        public int getHomeworkScore() {
            return homeworkScore;
        }

        public void setHomeworkScore(int homeworkScore) {
            this.homeworkScore = homeworkScore;
        }

        /**
         * True for every score except -1: a score of 0 or 85 gives true, and -1 gives false. A
         * freshly constructed bean holds 0 and so returns true.
         */
        public boolean isHasHomeWork() {
            return homeworkScore != HOMEWORK_NOT_FINISH;
        }

        public String getConsultantImg() {
            return consultantImg;
        }

        public void setConsultantImg(String consultantImg) {
            this.consultantImg = consultantImg;
        }

        public boolean isCanShowSpotlight() {
            return canShowSpotlight;
        }

        public void setCanShowSpotlight(boolean canShowSpotlight) {
            this.canShowSpotlight = canShowSpotlight;
        }

        public boolean isCanShowConsultantFeeback() {
            return canShowConsultantFeeback;
        }

        public void setCanShowConsultantFeeback(boolean canShowConsultantFeeback) {
            this.canShowConsultantFeeback = canShowConsultantFeeback;
        }

        /**
         * Explicit no-argument constructor; Java would supply none because the Parcel constructor
         * is declared, and this one leaves every field at null, 0 or false.
         */
        public VideoInfoBean() {
        }

        /**
         * 0 means the parcel flags no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed order that the Parcel constructor reads back one to one.
         * Adding, removing or reordering a write without the matching read shifts every later
         * field and garbles the rebuilt object.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.fileSn);
            dest.writeString(this.classStartTime);
            dest.writeString(this.classAttendDate);
            dest.writeLong(this.sessionEndDate);
            dest.writeInt(this.usePoint);
            dest.writeString(this.videoBrand);
            dest.writeString(this.consultantName);
            dest.writeString(this.fileDate);
            // Booleans go out as one byte, 1 for true and 0 for false.
            dest.writeByte(this.fileGenerated ? (byte) 1 : (byte) 0);
            dest.writeInt(this.attend);
            dest.writeString(this.title);
            dest.writeString(this.fileType);
            dest.writeString(this.classStatus);
            dest.writeString(this.classEndTime);
            dest.writeString(this.descriptionLocal);
            dest.writeString(this.description);
            dest.writeString(this.titleCn);
            dest.writeByte(this.isJoinNet ? (byte) 1 : (byte) 0);
            dest.writeString(this.consultantSn);
            dest.writeString(this.recordingUrl);
            dest.writeString(this.titleLocal);
            dest.writeString(this.descriptionEN);
            dest.writeLong(this.sessionStartDate);
            dest.writeString(this.titleEN);
            dest.writeString(this.titleTw);
            dest.writeString(this.level);
            dest.writeString(this.sessionSn);
            dest.writeString(this.descriptionCN);
            dest.writeString(this.materialSn);
            dest.writeInt(this.sessionType);
            dest.writeString(this.sessionValue);
            dest.writeInt(this.homeworkScore);
            // Last write. canShowSpotlight and canShowConsultantFeeback are not in this sequence,
            // so a copy rebuilt from the parcel holds false for both, whatever the source had.
            dest.writeString(this.consultantImg);
        }

        /**
         * Reads in exactly the order writeToParcel wrote: an int, two strings, a long, and so on.
         * String fields can come back null, because Parcel.writeString accepts null and readString
         * returns it.
         */
        protected VideoInfoBean(Parcel in) {
            this.fileSn = in.readInt();
            this.classStartTime = in.readString();
            this.classAttendDate = in.readString();
            this.sessionEndDate = in.readLong();
            this.usePoint = in.readInt();
            this.videoBrand = in.readString();
            this.consultantName = in.readString();
            this.fileDate = in.readString();
            // Any non-zero byte gives true, matching the 1 or 0 written above.
            this.fileGenerated = in.readByte() != 0;
            this.attend = in.readInt();
            this.title = in.readString();
            this.fileType = in.readString();
            this.classStatus = in.readString();
            this.classEndTime = in.readString();
            this.descriptionLocal = in.readString();
            this.description = in.readString();
            this.titleCn = in.readString();
            this.isJoinNet = in.readByte() != 0;
            this.consultantSn = in.readString();
            this.recordingUrl = in.readString();
            this.titleLocal = in.readString();
            this.descriptionEN = in.readString();
            this.sessionStartDate = in.readLong();
            this.titleEN = in.readString();
            this.titleTw = in.readString();
            this.level = in.readString();
            this.sessionSn = in.readString();
            this.descriptionCN = in.readString();
            this.materialSn = in.readString();
            this.sessionType = in.readInt();
            this.sessionValue = in.readString();
            this.homeworkScore = in.readInt();
            this.consultantImg = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name when unparcelling;
         * createFromParcel hands the parcel to the protected constructor, and newArray makes typed
         * arrays.
         */
        public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
            @Override
            public VideoInfoBean createFromParcel(Parcel source) {
                return new VideoInfoBean(source);
            }

            @Override
            public VideoInfoBean[] newArray(int size) {
                // Returns an array of the requested length with every slot null, for the framework
                // to fill.
                return new VideoInfoBean[size];
            }
        };
    }
}
