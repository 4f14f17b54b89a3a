/*
 * Models a list of bookable sessions. Each SubscribeClassInfo carries a session type, start and
 * end times, a status code from the SESSION_STATUS constants, readable time and status text, a
 * point cost and a nested ClassDetail with lobby, teacher, material and title data. It extends
 * MultiSelectEntry and implements ISelectedClassGroup and ISessionType, storing group date names
 * and underline flags that callers set rather than values derived here. Its
 * equals(SubscribeClassInfo) treats two entries as the same booking when lobby number, start time
 * and session type all match.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ISelectedClassGroup;
import com.ralbevo.vipmobile.phone.app.able.ISessionType;

import java.util.List;

public class SubscribeClassInfoData extends Entry
{

    /**
     * 可预约，可以取消
     */
    public static final int SESSION_STATUS_CAN_SUBSCRIBE_CAN_CANCEL = 1;
    /**
     * 已预约
     */
    public static final int SESSION_STATUS_SUBSCRIBED = 2;
    /**
     * 已预约，不能取消
     */
    public static final int SESSION_STATUS_SUBSCRIBED_NOT_CANCEL = 3;
    /**
     * 预约时间冲突，可以取消
     */
    public static final int SESSION_STATUS_CONFLICT_CAN_CANCEL = 4;
    /**
     * 时间未到
     */
    public static final int SESSION_STATUS_NOT_OPENED = 5;


    /**
     * The status codes are not grouped by value: 0 and 6 sit apart from 1 to 5, and 7 and 8 are
     * the cannot-cancel counterparts of 1 and 4, so a range check on sessionStatus would mix
     * unrelated states.
     */
    public static final int SESSION_STATUS_OVERDUE = 0; // 课已经过期

    public static final int SESSION_STATUS_LATE = 6; // 课已经迟到


    /**
     * 可预约，不能取消
     */
    public static final int SESSION_STATUS_CAN_SUBSCRIBE_NOT_CANCEL = 7;

    /**
     * 预约时间冲突，不能取消
     */
    public static final int SESSION_STATUS_CONFLICT_NOT_CANCEL = 8;


    /**
     * Null until setData is called.
     */
    private List<SubscribeClassInfo> data;

    public void setData(List<SubscribeClassInfo> data)
    {
        this.data = data;
    }

    public List<SubscribeClassInfo> getData()
    {
        return data;
    }

    public static class SubscribeClassInfo extends MultiSelectEntry implements ISelectedClassGroup, ISessionType
    {
        private ClassDetail classDetail; // 课详情
        private int sessionType;         // 会话类型
        private long startTime;          // 课开始时间
        private long endTime;            // 课结束时间
        private boolean isNewbieGift;       // 是否为赠送课
        private String sessionValue;     // 文字说明
        private int sessionStatus;       // 课的状态：可预约，取消，时间冲突等
        /**
         * The readable time and status strings are stored as given; nothing here derives them from
         * startTime or sessionStatus, so the two can disagree if only one side is set.
         */
        private String startTime_human;   //可读时间
        private String sessionStatus_human; //可读状态
        private double usePoints;	// 点数
        /**
         * A boxed Boolean, so it starts null rather than false; unboxing getIsShowGroupUnderline
         * into a boolean throws a NullPointerException until it has been set.
         */
        private Boolean isShowGroupUnderline;
        private String groupDateName;

        @Override
        public void setGroupDateName(String groupDateName)
        {
            this.groupDateName = groupDateName;
        }

        @Override
        public String getGroupDateName(){
            return groupDateName;
        }

        @Override
        public void setIsShowGroupUnderline(Boolean isShowGroupUnderline){
            this.isShowGroupUnderline = isShowGroupUnderline;
        }

        @Override
        public Boolean getIsShowGroupUnderline(){
            return isShowGroupUnderline;
        }

        /**
         * 判断2个预约课是否是同一个
         * @param data 预约课
         * @return true-同一个，false-不同的
         */
        public Boolean equals(SubscribeClassInfo data)
        {
            // This overloads rather than overrides equals(Object), so collection methods such as
            // List.contains do not call it; data must be non-null, since getClassDetail is called
            // on it directly.
            ClassDetail classDetail01 = data.getClassDetail();
            ClassDetail classDetail02 = this.getClassDetail();

            // Starts false, so if either entry has no ClassDetail the result is false even when
            // time and type match.
            Boolean isSameLobbySn = false;

            if (classDetail01 != null && classDetail02 != null)
            {
                // For example, lobby 12 against 12, start 1000 against 1000 and type 6 against 6
                // give true, while any one differing gives false.
                isSameLobbySn = classDetail01.getLobbySn() == classDetail02.getLobbySn();
            }

            // The && chain skips the time and type checks once the lobby numbers differ, and the
            // boxed result is never null on this path.
            return isSameLobbySn &&
                    data.getStartTime() == this.getStartTime() &&
                    data.getSessionType() == this.getSessionType();
        }

        public void setClassDetail(ClassDetail classDetail)
        {
            this.classDetail = classDetail;
        }

        public ClassDetail getClassDetail()
        {
            return classDetail;
        }

        public void setUsePoints(double usePoints)
        {
            this.usePoints = usePoints;
        }

        public double getUsePoints()
        {
            return usePoints;
        }

        public void setStartTime_human(String startTime_human)
        {
            this.startTime_human = startTime_human;
        }

        public String getStartTime_human()
        {
            return startTime_human;
        }

        public void setSessionStatus_human(String sessionStatus_human)
        {
            this.sessionStatus_human = sessionStatus_human;
        }

        public String getSessionStatus_human()
        {
            return sessionStatus_human;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }

        /**
         * getStartTime is the only time accessor marked as an override, so code that works through
         * the inherited or interface types reaches the start time but not the end time.
         */
        @Override
        public long getStartTime()
        {
            return startTime;
        }

        public void setSessionType(int sessionType)
        {
            this.sessionType = sessionType;
        }

        public int getSessionType()
        {
            return sessionType;
        }

        public void setSessionValue(String sessionValue)
        {
            this.sessionValue = sessionValue;
        }

        public String getSessionValue()
        {
            return sessionValue;
        }

        public void setIsNewbieGift(boolean isNewbieGift)
        {
            this.isNewbieGift = isNewbieGift;
        }

        public boolean getIsNewbieGift()
        {
            return isNewbieGift;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public void setSessionStatus(int sessionStatus)
        {
            this.sessionStatus = sessionStatus;
        }

        public int getSessionStatus()
        {
            return sessionStatus;
        }

    }

    /**
     * Teacher and material numbers are Strings here, while lobbySn is an int and is the only field
     * that SubscribeClassInfo.equals reads.
     */
    public static class ClassDetail extends Entry
    {
        private String lobbyType; // 教室类型
        private String consultantSn;
        private String consultantImage;
        private String consultant;
        private String description;
        private String materialSn;
        private String materialImage;
        private String level;
        private int lobbySn;
        private String titleEN;
        private String title;
        private String titleLocal;
        /**
         * Held as a String rather than a boolean, so checks against it are text comparisons.
         */
        private String isClientLevelMatched;
        private String descriptionLocal;
        private String descriptionEN;

        public void setDescription(String description)
        {
            this.description = description;
        }

        public String getDescription()
        {
            return description;
        }

        public void setLobbyType(String lobbyType)
        {
            this.lobbyType = lobbyType;
        }

        public String getLobbyType()
        {
            return lobbyType;
        }

        public void setDescriptionLocal(String descriptionLocal)
        {
            this.descriptionLocal = descriptionLocal;
        }

        public String getDescriptionLocal()
        {
            return descriptionLocal;
        }

        public void setConsultantSn(String consultantSn)
        {
            this.consultantSn = consultantSn;
        }

        public String getConsultantSn()
        {
            return consultantSn;
        }

        public void setDescriptionEN(String descriptionEN)
        {
            this.descriptionEN = descriptionEN;
        }

        public String getDescriptionEN()
        {
            return descriptionEN;
        }

        public void setTitleLocal(String titleLocal)
        {
            this.titleLocal = titleLocal;
        }

        public String getTitleLocal()
        {
            return titleLocal;
        }

        public void setMaterialImage(String materialImage)
        {
            this.materialImage = materialImage;
        }

        public String getMaterialImage()
        {
            return materialImage;
        }

        public void setIsClientLevelMatched(String isClientLevelMatched)
        {
            this.isClientLevelMatched = isClientLevelMatched;
        }

        public String getIsClientLevelMatched()
        {
            return isClientLevelMatched;
        }

        public void setTitleEN(String titleEN)
        {
            this.titleEN = titleEN;
        }

        public String getTitleEN()
        {
            return titleEN;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getTitle()
        {
            return title;
        }

        public void setConsultant(String consultant)
        {
            this.consultant = consultant;
        }

        public String getConsultant()
        {
            return consultant;
        }

        public void setMaterialSn(String materialSn)
        {
            this.materialSn = materialSn;
        }

        public String getMaterialSn()
        {
            return materialSn;
        }

        public void setLevel(String level)
        {
            this.level = level;
        }

        public String getLevel()
        {
            return level;
        }

        public void setConsultantImage(String consultantImage)
        {
            this.consultantImage = consultantImage;
        }

        public String getConsultantImage()
        {
            return consultantImage;
        }

        public void setLobbySn(int lobbySn)
        {
            this.lobbySn = lobbySn;
        }

        public int getLobbySn()
        {
            return lobbySn;
        }

    }
}
