/*
 * Models a server reply that carries a list of class sessions, one DataBean per session, holding
 * dates, titles and introductions in several languages, type labels, teacher and lobby numbers,
 * and booking flags. Almost all members are plain accessors. Two methods derive display values:
 * getSessionTimeToString formats the begin timestamp, and sessionLevelString builds a level label
 * that is gated on SessionTypeData.TYPE_REGULAR_SESSION. Some accessor pairs share one field under
 * different names, so a write through one pair is seen through the other, while the V2 type
 * accessors reach a separate field.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Outer holder whose only state is the session list; the three ATTEND_STATUS values are Strings to
 * match the String attend field on each DataBean.
 */
public class SessionInfoData extends Entry
{
    /**
     * 出勤状态 缺席
     */
    public static final String ATTEND_STATUS_ABSENT = "0";
    /**
     * 出勤状态 已出勤
     */
    public static final String ATTEND_STATUS_ATTENDED = "1";
    /**
     * 出勤状态 未开课
     */
    public static final String ATTEND_STATUS_NOT_START = "2";

    /**
     * Null until setData is called, so callers must check it before iterating; an empty list means
     * the reply had no sessions.
     */
    private List<DataBean> data;

    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * One session record; every field keeps its Java default (null, 0 or false) until its setter
     * is called.
     */
    public static class DataBean extends Entry
    {
        /**
         * 开课日期
         */
        private String sessionBeginDate;
        /**
         * 结课日期
         */
        private String sessionEndDate;
        /**
         * 课件级别
         */
        private String sessionLevel;
        /**
         * 课堂编号
         */
        private String sessionSn;
        /**
         * 课件编号
         */
        private int materialSn;
        /**
         * 课件封面图片地址
         */
        private String materialImg;
        /**
         * 课堂主题
         */
        private String sessionTitleCN;
        /**
         * Each title and introduction getter returns only its own language field, with no fallback
         * to another language, so an unset variant comes back null.
         */
        private String sessionTitleEN;
        private String sessionTitleTW;
        /**
         * 当地语言
         */
        private String sessionTitleLocal;
        /**
         * 课堂简介
         */
        private String sessionIntroductionCN;
        private String sessionIntroductionEN;
        private String sessionIntroductionTW;
        private String sessionIntroductionLocal;
        private int maxCount;
        /**
         * 开课开始时间
         */
        private long sessionBeginDateTS;
        /**
         * 开课结束时间
         */
        private long sessionEndDateTS;
        /**
         * 咨询师编号
         */
        private int consultantSn;
        /**
         * 咨询师头像图片地址
         */
        private String consultantImg;
        /**
         * 教室编号
         */
        private int lobbySn;
        /**
         * 是否可取消
         */
        private boolean canCancel;
        /**
         * 使用积分数
         */
        private float usedPoint;
        /**
         * 是否关注该教师
         */
        private int followConsultant;
        /**
         * Lower and upper ends of the level range read by sessionLevelString, which calls equals
         * on sessionMinLevel, so that field must be non-null whenever the type check there lets
         * the method continue.
         */
        private String sessionMinLevel;
        private String sessionMaxLevel;
        /**
         * 签到状态
         */
        private int checkInStatus;
        private int noCancel;
        private int noOrder;


        /**
         * Attendance is text, so compare it with the ATTEND_STATUS constants using equals; == on
         * strings compares references and can fail for equal text.
         */
        private String attend;

        /**
         * There are two separate type fields: sessionType is reached only through the V2
         * accessors, while sessionTypeSn is reached through getSessionType, setSessionType,
         * getSessionTypeSn and setSessionTypeSn and is the one that sessionLevelString reads.
         */
        private int sessionType;
        private int sessionTypeSn;
        /**
         * 课堂时间单位
         */
        private int sessionPeriod;

        private String sessionTypeEN;
        private String sessionTypeTW;
        private String sessionTypeCN;

        public String getSessionTypeCN()
        {
            return sessionTypeCN;
        }

        public void setSessionTypeCN(String sessionTypeCN)
        {
            this.sessionTypeCN = sessionTypeCN;
        }

        /**
         * Backs both getSessionValue/setSessionValue and getSessionTypeLocal/setSessionTypeLocal,
         * so a write through either pair replaces what the other pair returns.
         */
        private String sessionTypeLocal;

        /**
         * 课件提供的外部链接URL
         */
        private String externalVideoUrl;

        public void setExternalVideoUrl(String externalVideoUrl)
        {
            this.externalVideoUrl = externalVideoUrl;
        }

        public String getExternalVideoUrl()
        {
            return externalVideoUrl;
        }

        /**
         * 视频文件名
         */
        private String videoFileName;

        public void setVideoFileName(String videoFileName)
        {
            this.videoFileName = videoFileName;
        }

        public String getVideoFileName()
        {
            return videoFileName;
        }

        /**
         * Writes sessionType, not sessionTypeSn, so it changes neither getSessionType nor the
         * result of sessionLevelString.
         */
        public void setSessionTypeV2(int sessionType)
        {
            this.sessionType = sessionType;
        }

        public int getSessionTypeV2()
        {
            return sessionType;
        }

        /**
         * 开课时间，格式 HH:mm
         */
        public String getSessionTimeToString()
        {
            // Treats sessionBeginDateTS as milliseconds since the epoch and formats it in the
            // device default time zone, using a new formatter on each call; for example, 3600000
            // ms reads 01:00 in UTC but 09:00 in UTC+8. An unset timestamp of 0 still yields a
            // time, not an empty string.
            return new SimpleDateFormat("HH:mm").format(new Date(sessionBeginDateTS));
        }

        /**
         * Same field as setSessionTypeLocal; the two setters are interchangeable.
         */
        public void setSessionValue(String sessionValue)
        {
            this.sessionTypeLocal = sessionValue;
        }

        public String getSessionValue()
        {
            return sessionTypeLocal;
        }

        /**
         * Despite its name, this writes sessionTypeSn, just as setSessionTypeSn does.
         */
        public void setSessionType(int sessionType)
        {
            this.sessionTypeSn = sessionType;
        }

        public int getSessionType()
        {
            return sessionTypeSn;
        }

        /**
         * Returns null for low type numbers, the single level when both ends match, or "min - max"
         * otherwise.
         */
        public String sessionLevelString()
        {
            // The test is numeric on sessionTypeSn: codes 1 to 4, 6 and an unset 0 stop here,
            // while codes such as 10, 82 or 99 go on to the level text.
            if (sessionTypeSn <= SessionTypeData.TYPE_REGULAR_SESSION)
            {
                return null;
            }

            // Text equality: a min of "3" and a max of "3" return "3", while a min of "3" and a
            // max of "5" fall through to "3 - 5".
            if (sessionMinLevel.equals(sessionMaxLevel))
            {
                return sessionMinLevel;
            } else
            {
                return sessionMinLevel + " - " + sessionMaxLevel;
            }
        }

        public String getSessionLevel()
        {
            return sessionLevel;
        }

        public void setSessionLevel(String sessionLevel)
        {
            this.sessionLevel = sessionLevel;
        }

        public String getSessionTitleTW()
        {
            return sessionTitleTW;
        }

        public void setSessionTitleTW(String sessionTitleTW)
        {
            this.sessionTitleTW = sessionTitleTW;
        }

        public String getSessionTypeTW()
        {
            return sessionTypeTW;
        }

        public void setSessionTypeTW(String sessionTypeTW)
        {
            this.sessionTypeTW = sessionTypeTW;
        }

        public String getSessionIntroductionTW()
        {
            return sessionIntroductionTW;
        }

        public void setSessionIntroductionTW(String sessionIntroductionTW)
        {
            this.sessionIntroductionTW = sessionIntroductionTW;
        }

        public String getSessionTitleLocal()
        {
            return sessionTitleLocal;
        }

        public void setSessionTitleLocal(String sessionTitleLocal)
        {
            this.sessionTitleLocal = sessionTitleLocal;
        }

        public String getSessionIntroductionLocal()
        {
            return sessionIntroductionLocal;
        }

        public void setSessionIntroductionLocal(String sessionIntroductionLocal)
        {
            this.sessionIntroductionLocal = sessionIntroductionLocal;
        }

        public String getSessionTypeLocal()
        {
            return sessionTypeLocal;
        }

        public void setSessionTypeLocal(String sessionTypeLocal)
        {
            this.sessionTypeLocal = sessionTypeLocal;
        }

        public int getCheckInStatus()
        {
            return checkInStatus;
        }

        public void setCheckInStatus(int checkInStatus)
        {
            this.checkInStatus = checkInStatus;
        }

        public int getSessionPeriod()
        {
            return sessionPeriod;
        }

        public void setSessionPeriod(int sessionPeriod)
        {
            this.sessionPeriod = sessionPeriod;
        }

        public String getSessionTypeEN()
        {
            return sessionTypeEN;
        }

        public void setSessionTypeEN(String sessionTypeEN)
        {
            this.sessionTypeEN = sessionTypeEN;
        }

        public String getSessionIntroductionEN()
        {
            return sessionIntroductionEN;
        }

        public void setSessionIntroductionEN(String sessionIntroductionEN)
        {
            this.sessionIntroductionEN = sessionIntroductionEN;
        }

        public String getSessionTitleEN()
        {
            return sessionTitleEN;
        }

        public void setSessionTitleEN(String sessionTitleEN)
        {
            this.sessionTitleEN = sessionTitleEN;
        }

        public String getSessionSn()
        {
            return sessionSn;
        }

        public void setSessionSn(String sessionSn)
        {
            this.sessionSn = sessionSn;
        }

        public String getSessionTitleCN()
        {
            return sessionTitleCN;
        }

        public void setSessionTitleCN(String sessionTitleCN)
        {
            this.sessionTitleCN = sessionTitleCN;
        }

        public String getSessionIntroductionCN()
        {
            return sessionIntroductionCN;
        }

        public void setSessionIntroductionCN(String sessionIntroductionCN)
        {
            this.sessionIntroductionCN = sessionIntroductionCN;
        }

        public String getSessionBeginDate()
        {
            return sessionBeginDate;
        }

        public void setSessionBeginDate(String sessionBeginDate)
        {
            this.sessionBeginDate = sessionBeginDate;
        }

        public String getSessionEndDate()
        {
            return sessionEndDate;
        }

        public void setSessionEndDate(String sessionEndDate)
        {
            this.sessionEndDate = sessionEndDate;
        }

        public int getMaterialSn()
        {
            return materialSn;
        }

        public void setMaterialSn(int materialSn)
        {
            this.materialSn = materialSn;
        }

        public String getMaterialImg()
        {
            return materialImg;
        }

        public void setMaterialImg(String materialImg)
        {
            this.materialImg = materialImg;
        }

        public int getMaxCount()
        {
            return maxCount;
        }

        public void setMaxCount(int maxCount)
        {
            this.maxCount = maxCount;
        }

        public long getSessionBeginDateTS()
        {
            return sessionBeginDateTS;
        }

        public void setSessionBeginDateTS(long sessionBeginDateTS)
        {
            this.sessionBeginDateTS = sessionBeginDateTS;
        }

        public long getSessionEndDateTS()
        {
            return sessionEndDateTS;
        }

        public void setSessionEndDateTS(long sessionEndDateTS)
        {
            this.sessionEndDateTS = sessionEndDateTS;
        }

        public int getConsultantSn()
        {
            return consultantSn;
        }

        public void setConsultantSn(int consultantSn)
        {
            this.consultantSn = consultantSn;
        }

        public String getConsultantImg()
        {
            return consultantImg;
        }

        public void setConsultantImg(String consultantImg)
        {
            this.consultantImg = consultantImg;
        }

        public int getLobbySn()
        {
            return lobbySn;
        }

        public void setLobbySn(int lobbySn)
        {
            this.lobbySn = lobbySn;
        }

        public boolean isCanCancel()
        {
            return canCancel;
        }

        public void setCanCancel(boolean canCancel)
        {
            this.canCancel = canCancel;
        }

        public float getUsedPoint()
        {
            return usedPoint;
        }

        public void setUsedPoint(int usedPoint)
        {
            this.usedPoint = usedPoint;
        }

        public int getFollowConsultant()
        {
            return followConsultant;
        }

        public void setFollowConsultant(int followConsultant)
        {
            this.followConsultant = followConsultant;
        }

        public String getSessionMinLevel()
        {
            return sessionMinLevel;
        }

        public void setSessionMinLevel(String sessionMinLevel)
        {
            this.sessionMinLevel = sessionMinLevel;
        }

        public String getSessionMaxLevel()
        {
            return sessionMaxLevel;
        }

        public void setSessionMaxLevel(String sessionMaxLevel)
        {
            this.sessionMaxLevel = sessionMaxLevel;
        }

        public String getAttend()
        {
            return attend;
        }

        public void setAttend(String attend)
        {
            this.attend = attend;
        }

        /**
         * Reads the same field as getSessionType.
         */
        public int getSessionTypeSn()
        {
            return sessionTypeSn;
        }

        public void setSessionTypeSn(int sessionTypeSn)
        {
            this.sessionTypeSn = sessionTypeSn;
        }

        public int getNoOrder()
        {
            return noOrder;
        }

        public void setNoOrder(int noOrder)
        {
            this.noOrder = noOrder;
        }

        public int getNoCancel()
        {
            return noCancel;
        }

        public void setNoCancel(int noCancel)
        {
            this.noCancel = noCancel;
        }
    }

}
