/*
 * A Serializable record of one recorded class video: dates, consultant, descriptions, titles in
 * three languages, file info, recording URL, start and end times, points, brand, and rating and
 * completion flags. dateToString and timeToString format sessionStartDate as a weekday and an
 * HH:mm time. getVideoResource derives the resource number from the TutorGlass flag alone.
 */
package com.obleno.common.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoInfoData implements Serializable {
    private boolean fileGenerated, isJoinNet;
    /**
     * Kept as strings with no parsing here; only sessionStartDate is formatted by this class.
     */
    private String classAttendDate, classEndTime, classStartTime, consultantName,
            consultantSn, description, descriptionCN, fileDate;
    /**
     * Default to 0 when never set.
     */
    private int fileSn, attend,sessionType;
    private String fileType, level, materialSn, recordingUrl;
    /**
     * The formatters treat sessionStartDate as seconds and multiply it by 1000 to get
     * milliseconds.
     */
    private long sessionEndDate,sessionStartDate;
    private String sessionSn, title, titleCn, titleTw;
    /**
     * Stored as float, so fractional points are kept.
     */
    private float usePoint;
    private String videoBrand;
    /**
     * Rating defaults to not allowed until setCanSetRating(true).
     */
    private boolean canSetRating = false;
    /**
     * Starts at 0 until set.
     */
    private int completeStatus = 0;

    /**
     * Uses the short weekday pattern "EEE" in the default locale and time zone. For example, a
     * start of 90 becomes 90000 ms before formatting. A new formatter is built on every call.
     */
    public String dateToString(){

        return  new SimpleDateFormat("EEE").format(new Date(sessionStartDate * 1000)).toString();
    }

    /**
     * 24-hour "HH:mm" in the default time zone: a start of 3600 seconds gives "01:00" when the
     * zone is UTC.
     */
    public String timeToString(){

        return new SimpleDateFormat("HH:mm").format(new Date(sessionStartDate * 1000)).toString();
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionCN() {
        return descriptionCN;
    }

    public void setDescriptionCN(String descriptionCN) {
        this.descriptionCN = descriptionCN;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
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

    public boolean isJoinNet() {
        return isJoinNet;
    }

    /**
     * Setter for the isJoinNet flag, which is read through isJoinNet().
     */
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

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    public String getSessionSn() {
        return sessionSn;
    }

    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTw() {
        return titleTw;
    }

    public void setTitleTw(String titleTw) {
        this.titleTw = titleTw;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }


    public float getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(float usePoint) {
        this.usePoint = usePoint;
    }

    public String getVideoBrand() {
        return videoBrand;
    }

    public void setVideoBrand(String videoBrand) {
        this.videoBrand = videoBrand;
    }


    public long getSessionEndDate() {
        return sessionEndDate;
    }

    public void setSessionEndDate(long sessionEndDate) {
        this.sessionEndDate = sessionEndDate;
    }

    public long getSessionStartDate() {
        return sessionStartDate;
    }

    public void setSessionStartDate(long sessionStartDate) {
        this.sessionStartDate = sessionStartDate;
    }

    public boolean canSetRating() {
        return canSetRating;
    }

    public void setCanSetRating(boolean canSetRating) {
        this.canSetRating = canSetRating;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * Defaults to false, so getVideoResource returns 1 until set.
     */
    private boolean isTutorGlass = false;

    public boolean isTutorGlass() {
        return isTutorGlass;
    }

    public void setTutorGlass(boolean tutorGlass) {
        isTutorGlass = tutorGlass;
    }

    /**
     * Derived only from the TutorGlass flag: 2 when it is set, otherwise 1. setVideoResource
     * therefore does not change what this returns.
     */
    public int getVideoResource() {
        return isTutorGlass() ? 2 : 1;
    }

    /**
     * Starts at 1 and is written by setVideoResource; getVideoResource does not read it.
     */
    private int videoResource = 1 ;
    public void setVideoResource(int videoResource) {
        this.videoResource = videoResource;
    }

}
