/*
 * Maps a response of code, message, timestamp and a list of activity entries onto a LiteOrm table,
 * storing each field in a column of the same name. The table row carries its own auto-increment
 * key alongside these response fields. Each list element pairs an integer activity type with a
 * detail bean of link, picture and share strings. Every class here exposes only plain getters and
 * setters, with no checks.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("AdvGetActData")
public class AdvGetActData extends Entry {

    /**
     * Assigned by LiteOrm on insert, so it stays 0 on objects that have not been saved; it is not
     * part of the response data.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int _id;

    @Column("Code")
    private int Code;
    @Column("Message")
    private String Message;
    @Column("TimeStamp")
    private int TimeStamp;
    /**
     * A list-typed column; the nested beans carry no column annotations of their own.
     */
    @Column("Data")
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One activity entry: an int type code plus its detail, which stay 0 and null until set.
     */
    public static class DataBean extends Entry{

        private ActivityDetailBean ActivityDetail;
        private int ActivityType;

        public ActivityDetailBean getActivityDetail() {
            return ActivityDetail;
        }

        public void setActivityDetail(ActivityDetailBean ActivityDetail) {
            this.ActivityDetail = ActivityDetail;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int ActivityType) {
            this.ActivityType = ActivityType;
        }

        /**
         * Holds the activity's link text and URL, main picture, and share title, description, icon
         * and URL, all as unvalidated strings.
         */
        public static class ActivityDetailBean extends Entry{

            private String LinkText;
            private String LinkUrl;
            private String MainPic;
            private String ShareDesc;
            private String ShareIcon;
            private String ShareTitle;
            private String ShareUrl;

            public String getLinkText() {
                return LinkText;
            }

            public void setLinkText(String LinkText) {
                this.LinkText = LinkText;
            }

            public String getLinkUrl() {
                return LinkUrl;
            }

            public void setLinkUrl(String LinkUrl) {
                this.LinkUrl = LinkUrl;
            }

            public String getMainPic() {
                return MainPic;
            }

            public void setMainPic(String MainPic) {
                this.MainPic = MainPic;
            }

            public String getShareDesc() {
                return ShareDesc;
            }

            public void setShareDesc(String ShareDesc) {
                this.ShareDesc = ShareDesc;
            }

            public String getShareIcon() {
                return ShareIcon;
            }

            public void setShareIcon(String ShareIcon) {
                this.ShareIcon = ShareIcon;
            }

            public String getShareTitle() {
                return ShareTitle;
            }

            public void setShareTitle(String ShareTitle) {
                this.ShareTitle = ShareTitle;
            }

            public String getShareUrl() {
                return ShareUrl;
            }

            public void setShareUrl(String ShareUrl) {
                this.ShareUrl = ShareUrl;
            }
        }
    }
}
