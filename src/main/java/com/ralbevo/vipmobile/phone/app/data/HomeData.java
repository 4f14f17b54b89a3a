/*
 * Holds a response in which @SerializedName maps the capitalized keys Data, Code, Message and
 * TimeStamp onto lowerCamel fields, and DataBean splits the payload into five lists under the keys
 * Quote, Banner, Article, Menu and Announcement. Every list uses the same DataItem type, which
 * implements ITransferType with the same properties as the JsonResult items of
 * HandpickArticleListData. Both nested classes are static, so they can be created without a
 * HomeData instance.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.google.gson.annotations.SerializedName;
import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

public class HomeData extends Entry {

    @SerializedName("Data")
    private DataBean data;
    @SerializedName("Code")
    private int code;
    @SerializedName("Message")
    private String message;
    /**
     * long here, unlike the int timestamps in GuardianInfo and HandpickArticleListData, so values
     * beyond Integer.MAX_VALUE fit.
     */
    @SerializedName("TimeStamp")
    private long timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean extends Entry {

        /**
         * quote is public while the other four lists are private, so it can also be read or
         * replaced directly without its accessors; its annotation still sets the JSON key.
         */
        @SerializedName("Quote")
        public List<DataItem> quote;
        @SerializedName("Banner")
        private List<DataItem> banner;
        @SerializedName("Article")
        private List<DataItem> article;
        @SerializedName("Menu")
        private List<DataItem> menu;
        @SerializedName("Announcement")
        private List<DataItem> announcement;

        public List<DataItem> getBanner() {
            return banner;
        }

        public void setBanner(List<DataItem> banner) {
            this.banner = banner;
        }

        public List<DataItem> getQuote() {
            return quote;
        }

        public void setQuote(List<DataItem> quote) {
            this.quote = quote;
        }

        public List<DataItem> getArticle() {
            return article;
        }

        public void setArticle(List<DataItem> article) {
            this.article = article;
        }

        public List<DataItem> getMenu() {
            return menu;
        }

        public void setMenu(List<DataItem> menu) {
            this.menu = menu;
        }

        public List<DataItem> getAnnouncement() {
            return announcement;
        }

        public void setAnnouncement(List<DataItem> announcement) {
            this.announcement = announcement;
        }

    }

    public static class DataItem implements ITransferType {
        @SerializedName("FeedSettingsId")
        private int feedSettingsId;
        @SerializedName("PicUri")
        private String picUri;
        @SerializedName("Title1")
        private String title1;
        @SerializedName("Title2")
        private String title2;
        @SerializedName("SharePicUri")
        private String sharePicUri;
        @SerializedName("ShareTitle")
        private String shareTitle;
        @SerializedName("ShareContent")
        private String shareContent;
        @SerializedName("Url")
        private String url;
        @SerializedName("TransferType")
        private int transferType;
        @SerializedName("Target")
        private int target;
        @SerializedName("GroupId")
        private int groupId;
        @SerializedName("GroupName")
        private String groupName;
        /**
         * ActiveDate keeps a capitalized field name; its setter assigns without this because the
         * parameter activeDate differs in case and so does not shadow the field.
         */
        @SerializedName("ActiveDate")
        private String ActiveDate;

        public String getActiveDate() {
            return ActiveDate;
        }

        public void setActiveDate(String activeDate) {
            ActiveDate = activeDate;
        }

        public int getFeedSettingsId() {
            return feedSettingsId;
        }

        public void setFeedSettingsId(int feedSettingsId) {
            this.feedSettingsId = feedSettingsId;
        }

        @Override
        public String getPicUri() {
            return picUri;
        }

        @Override
        public void setPicUri(String picUri) {
            this.picUri = picUri;
        }

        @Override
        public String getTitle1() {
            return title1;
        }

        @Override
        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        @Override
        public String getTitle2() {
            return title2;
        }

        @Override
        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        @Override
        public String getSharePicUri() {
            return sharePicUri;
        }

        @Override
        public void setSharePicUri(String sharePicUri) {
            this.sharePicUri = sharePicUri;
        }

        @Override
        public String getShareTitle() {
            return shareTitle;
        }

        @Override
        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        @Override
        public String getShareContent() {
            return shareContent;
        }

        @Override
        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int getTransferType() {
            return transferType;
        }

        @Override
        public void setTransferType(int transferType) {
            this.transferType = transferType;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        @Override
        public String getGroupName() {
            return groupName;
        }

        @Override
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @Override
        public int getTarget() {
            return target;
        }

        @Override
        public void setTarget(int target) {
            this.target = target;
        }
    }

}
