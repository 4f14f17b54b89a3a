/*
 * Holds one session's details: begin and end timestamps, titles, a first and last name, images,
 * min and max levels, score, type and status flags. Three methods derive text: the begin time as
 * HH:mm, the full name, and a level label that depends on sessionType. sessionPeriod is stored as
 * given, unlike BookedCourseData.Data, which computes it from its times.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CourseDetailsViewData extends Entry {
    private long sessionBeginDateTS;
    private long sessionEndDateTS;

    private String materialImg;
    private String consultantImg;

    /**
     * Start as empty strings rather than null, so getFullName on a fresh object returns a single
     * space.
     */
    private String firstName = "";
    private String lastName = "";

    private String sessionTitleEN;
    private String sessionTitleLocal;
    private String attend;
    private String sessionMinLevel;
    private String sessionMaxLevel;

    private double score;
    private String sessionTypeLocal;
    private String sessionTypeEn;

    private String sessionSn;
    private int consultantSn;
    private boolean canSetRating;
    private String materialSn;
    private int completeStatus;

    /**
     * Accessed through isFllowCountsln and setFllowCountsln; the setter drops the is prefix.
     */
    private boolean isFllowCountsln;

    private int sessionType;

    private int sessionPeriod;

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionTypeEn(String sessionTypeEn) {
        this.sessionTypeEn = sessionTypeEn;
    }

    public String getSessionTypeEn() {
        return sessionTypeEn;
    }

    public String getSessionTimeToString() {
        // A new formatter on each call, since SimpleDateFormat instances are not safe to share
        // across threads. It uses the device's default time zone and locale, so the same timestamp
        // can print differently on two devices.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // Date reads the value as milliseconds since the epoch. For example, 0 prints "00:00" when
        // the default zone is UTC, and 3,600,000 prints "01:00".
        return simpleDateFormat.format(new Date(sessionBeginDateTS));
    }

    public String getSessionMaxLevel() {
        return sessionMaxLevel;
    }

    public void setSessionMaxLevel(String sessionMaxLevel) {
        this.sessionMaxLevel = sessionMaxLevel;
    }

    public String getSessionMinLevel() {
        return sessionMinLevel;
    }

    public void setSessionMinLevel(String sessionMinLevel) {
        this.sessionMinLevel = sessionMinLevel;
    }

    public String getAttend() {
        return attend;
    }

    public void setAttend(String attend) {
        this.attend = attend;
    }

    public void setSessionBeginDateTS(long sessionBeginDate) {
        this.sessionBeginDateTS = sessionBeginDate;
    }

    public long getSessionBeginDateTS() {
        return this.sessionBeginDateTS;
    }

    public String getSessionTitleEN() {
        return sessionTitleEN;
    }

    public void setSessionTitleEN(String sessionTitle) {
        this.sessionTitleEN = sessionTitle;
    }

    public String getSessionTitleLocal() {
        return sessionTitleLocal;
    }

    public void setSessionTitleLocal(String sessionTitleLocal) {
        this.sessionTitleLocal = sessionTitleLocal;
    }

    public String getMaterialImg() {
        return materialImg;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public String getConsultantImg() {
        return consultantImg;
    }

    public void setConsultantImg(String consultantImg) {
        this.consultantImg = consultantImg;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        // Joins the two names with one space: "A" and "B" give "A B", and "A" with an empty last
        // name gives "A " with a trailing space. A name set to null appears as the text "null".
        return firstName + " " + lastName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getSessionTypeLocal() {
        return sessionTypeLocal;
    }

    public void setSessionTypeLocal(String sessionTypeLocal) {
        this.sessionTypeLocal = sessionTypeLocal;
    }

    public String sessionLevelString() {
        // Any sessionType of 6 or below gets no label (null), so callers must handle null.
        if (this.sessionType <= 6) {
            return null;
        } else if (this.sessionMinLevel.equals(this.sessionMaxLevel)) {
            return "level " + sessionMinLevel;
        }
        // Different bounds give a range: min "3" and max "5" give "level 3 - 5". A null max prints
        // as "null" here.
        return "level " + sessionMinLevel + " - " + sessionMaxLevel;
    }

    public String getSessionSn() {
        return sessionSn;
    }

    public void setSessionSn(String sessionSn) {
        this.sessionSn = sessionSn;
    }

    public int getConsultantSn() {
        return consultantSn;
    }

    public void setConsultantSn(int consultantSn) {
        this.consultantSn = consultantSn;
    }

    public boolean getCanSetRating() {
        return canSetRating;
    }

    public void setCanSetRating(boolean canSetRating) {
        this.canSetRating = canSetRating;
    }

    public long getSessionEndDateTS() {
        return sessionEndDateTS;
    }

    public void setSessionEndDateTS(long sessionEndDateTS) {
        this.sessionEndDateTS = sessionEndDateTS;
    }

    public String getMaterialSn() {
        return materialSn;
    }

    public void setMaterialSn(String materialSn) {
        this.materialSn = materialSn;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getSessionPeriod() {
        // Returns the stored value only; unlike BookedCourseData.Data, it is not recalculated from
        // sessionBeginDateTS and sessionEndDateTS.
        return sessionPeriod;
    }

    public void setSessionPeriod(int sessionPeriod) {
        this.sessionPeriod = sessionPeriod;
    }

    public boolean isFllowCountsln() {
        return isFllowCountsln;
    }

    public void setFllowCountsln(boolean isFllowCountsln) {
        this.isFllowCountsln = isFllowCountsln;
    }
}
