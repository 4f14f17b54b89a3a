/*
 * Holds a list of session records, each carrying session identifiers, titles in several languages,
 * consultant details, start and end times, and grouping state. The record implements ISessionType
 * and ISelectedClassGroup, so code working through those interfaces reads and writes the session
 * type and value, start time, group date name and underline flag held here. An optional invite
 * info object attached to a record bundles a show flag, a start and end time pair and a link.
 * Apart from getSessionEndTime, which parses the human-readable end date, every member is a plain
 * accessor.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.selmelia.sessionroomlibrary.util.DateUtil;
import com.ralbevo.vipmobile.phone.app.able.ISelectedClassGroup;
import com.ralbevo.vipmobile.phone.app.able.ISessionType;

import java.text.ParseException;
import java.util.List;

public class BookedCoursDataConverted extends Entry {

    /**
     * Null until setData is called; the getter returns the same list reference, so changes made
     * through it affect this object.
     */
    private List<Data> data;
    
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Invite display settings: a flag, a time window given by two longs and a link; the
     * constructor sets all four at once and the setters change them one by one.
     */
    public static class CanShowMGMInviteInfo extends Entry{

        private boolean canShow;
        private long showStartTime;
        private long showEndTime;
        private String showLink;

        public CanShowMGMInviteInfo(boolean canShow, long showStartTime, long showEndTime, String showLink) {
            this.canShow = canShow;
            this.showStartTime = showStartTime;
            this.showEndTime = showEndTime;
            this.showLink = showLink;
        }
        public void setCanShow(boolean canShow) {
            this.canShow = canShow;
        }
        public boolean getCanShow() {
            return canShow;
        }

        public void setShowStartTime(long showStartTime) {
            this.showStartTime = showStartTime;
        }
        public long getShowStartTime() {
            return showStartTime;
        }

        public void setShowEndTime(long showEndTime) {
            this.showEndTime = showEndTime;
        }
        public long getShowEndTime() {
            return showEndTime;
        }

        public void setShowLink(String showLink) {
            this.showLink = showLink;
        }
        public String getShowLink() {
            return showLink;
        }

    }

    public static class Data extends MultiSelectEntry implements ISessionType, ISelectedClassGroup {

        /**
         * Boxed Boolean, so it is null rather than false until set, and callers that unbox it must
         * handle that case.
         */
        private Boolean isShowGroupUnderline;
        private String groupDateName;
        private boolean isSelect;

        private int courseStatus;
        private String temporaryLevel;
        private String titleEN;
        private int sessionType;
        private String sessionValue;
        private String attendSn;
        private String humanEndDate;
        private String humanStartDate;
        private String title;
        private String sessionSn;
        /**
         * consultantSn is an int while sessionSn, lobbySn, materialSn and attendSn are strings;
         * keep these types when mapping values in.
         */
        private int consultantSn;
        private String consultantImg;
        private String lobbySn;
        private String consultantName;
        /**
         * Null unless set; nothing here builds it from the other fields.
         */
        private CanShowMGMInviteInfo canShowMGMInviteInfo;
        /**
         * usePoints is kept as a string, not a number, so arithmetic needs a parse first.
         */
        private String usePoints;
        private String titleLocal;
        private String materialSn;
        private boolean canCancel;


        private String level;

        public String getTemporaryLevel() {
            return temporaryLevel;
        }

        public void setTemporaryLevel(String temporaryLevel) {
            this.temporaryLevel = temporaryLevel;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(int courseStatus) {
            this.courseStatus = courseStatus;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }
        public String getTitleEN() {
            return titleEN;
        }

        public void setHumanEndDate(String humanEndDate) {
            this.humanEndDate = humanEndDate;
        }
        public String getHumanEndDate() {
            return humanEndDate;
        }

        public void setHumanStartDate(String humanStartDate) {
            this.humanStartDate = humanStartDate;
        }
        public String getHumanStartDate() {
            return humanStartDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }
        public String getSessionSn() {
            return sessionSn;
        }

        public void setConsultantSn(int consultantSn) {
            this.consultantSn = consultantSn;
        }
        public int getConsultantSn() {
            return consultantSn;
        }

        public void setConsultantImg(String consultantImg) {
            this.consultantImg = consultantImg;
        }
        public String getConsultantImg() {
            return consultantImg;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }
        public String getConsultantName() {
            return consultantName;
        }

        public void setCanShowMGMInviteInfo(CanShowMGMInviteInfo canShowMGMInviteInfo) {
            this.canShowMGMInviteInfo = canShowMGMInviteInfo;
        }
        public CanShowMGMInviteInfo getCanShowMGMInviteInfo() {
            return canShowMGMInviteInfo;
        }

        public void setUsePoints(String usePoints) {
            this.usePoints = usePoints;
        }
        public String getUsePoints() {
            return usePoints;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }
        public String getTitleLocal() {
            return titleLocal;
        }

        /**
         * Declared mid-class but an ordinary field; it defaults to 0 and is the fallback value
         * that getSessionEndTime returns.
         */
        private long startTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void setIsShowGroupUnderline(Boolean isShowGroupUnderline) {
            this.isShowGroupUnderline = isShowGroupUnderline;
        }

        @Override
        public Boolean getIsShowGroupUnderline() {
            return isShowGroupUnderline;
        }

        @Override
        public void setGroupDateName(String groupDateName) {
            this.groupDateName = groupDateName;
        }

        @Override
        public String getGroupDateName() {
            return groupDateName;
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        /**
         * @return
         *      开课结束时间，无法解析时返回开始时间
         */
        public Long getSessionEndTime() {
            // Parses humanEndDate with DateUtil.transferStringDateToLong and falls back to
            // startTime only on ParseException; any other exception propagates. Example: with an
            // unparseable humanEndDate and startTime 1500, the result is 1500.
            Long sessionEndTime;
            try {
                sessionEndTime = DateUtil.transferStringDateToLong(humanEndDate);
            } catch (ParseException pe) {
                // Boxing the primitive startTime keeps the return value non-null on this path.
                sessionEndTime = startTime;
            }
            return sessionEndTime;
        }

        /**
         * Interface accessors for the session type code and its string value; both are stored
         * exactly as given.
         */
        @Override
        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }
        @Override
        public int getSessionType() {
            return sessionType;
        }

        @Override
        public void setSessionValue(String sessionValue) {
            this.sessionValue = sessionValue;
        }
        @Override
        public String getSessionValue() {
            return sessionValue;
        }

        public void setLobbySn(String lobbySn) {
            this.lobbySn = lobbySn;
        }

        public String getLobbySn() {
            return lobbySn;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public boolean getCanCancel() {
            return canCancel;
        }

        /**
         * 课程结束时间
         */
        private long endTime;
        /**
         * endTime is set and read on its own; getSessionEndTime never consults it, so the two
         * values can disagree.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
        public long getEndTime() {
            return endTime;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }
        public String getMaterialSn() {
            return materialSn;
        }

        public void setAttendSn(String attendSn) {
            this.attendSn = attendSn;
        }
        public String getAttendSn() {
            return attendSn;
        }
    }
}
