/*
 * Models a response listing activities: a GetActivityData holds a Code, a Message, an int
 * TimeStamp and a List of Data items, each pairing an int ActivityType with an ActivityDetail and
 * a UseNewH5 flag. ActivityDetail keeps link, share and session values as plain properties and
 * also implements ITransferType by routing that interface's getters onto those same fields.
 * Several ITransferType setters ignore their argument and some getters return a fixed 0 or null,
 * so only some values written through the interface come back out of it.
 */
package com.ralbevo.vipmobile.phone.app.data;

import android.text.TextUtils;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

/**
 * Unlike its nested Data and ActivityDetail, the outer class does not extend Entry.
 */
public class GetActivityData {

    /**
     * An ActivityType value that callers can compare with Data.getActivityType(); nothing in this
     * class reads it.
     */
    public static final int ACTIVITY_TYPE_NEW_CONSULTANT_FEEDBACK = 2;
    private int Code;
    private String Message;
    /**
     * Stored as a 32-bit int, so values above 2147483647 cannot be held here.
     */
    private int TimeStamp;
    /**
     * The field and the nested class share the name Data; Java keeps variable and type names
     * apart, and the accessors spell the type as GetActivityData.Data.
     */
    private List<Data> Data;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setData(List<GetActivityData.Data> Data) {
        this.Data = Data;
    }

    public List<GetActivityData.Data> getData() {
        return Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getTimeStamp() {
        return TimeStamp;
    }

    /**
     * Declared without static, so each Data instance needs an enclosing GetActivityData: code
     * outside this class must write outer.new Data(), and anything creating instances by
     * reflection has to supply that outer object.
     */
    public class Data extends Entry {

        private ActivityDetail ActivityDetail;
        private int ActivityType;
        private boolean UseNewH5;

        public void setActivityType(int ActivityType) {
            this.ActivityType = ActivityType;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityDetail(GetActivityData.ActivityDetail ActivityDetail) {
            this.ActivityDetail = ActivityDetail;
        }

        public GetActivityData.ActivityDetail getActivityDetail() {
            return ActivityDetail;
        }

        public boolean isUseNewH5() {
            return UseNewH5;
        }

        public void setUseNewH5(boolean useNewH5) {
            UseNewH5 = useNewH5;
        }
    }

    /**
     * Static, unlike Data, so it can be built without an enclosing GetActivityData.
     */
    public static class ActivityDetail extends Entry implements ITransferType {

        private String LinkText;
        private String LinkUrl;
        private String ShareIcon;
        private String ShareTitle;
        private String ShareDesc;
        private String ShareUrl;
        private String title;
        private String MainPic;
        private String courseName;
        private String token;
        private String sessionSn;
        private String lang;
        private String clientSn;
        private String brandId;
        private int sessionType;
        private String childName;
        private int consultantSn;
        private String consultantName;
        /**
         * Starts as an empty string rather than null; getAddUrlParameter also turns a null set
         * later back into an empty string.
         */
        private String addUrlParameter = "";
        /**
         * Defaults to true, so the flag stays on until setRebuildUrl(false) is called; bean-style
         * tools see it as a property named rebuildUrl.
         */
        private boolean isRebuildUrl = true;

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getLang() {
            return lang;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }

        public String getClientSn() {
            return clientSn;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public String getChildName() {
            return childName;
        }

        public void setConsultantSn(int consultantSn) {
            this.consultantSn = consultantSn;
        }

        public int getConsultantSn() {
            return consultantSn;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public boolean isRebuildUrl() {
            return isRebuildUrl;
        }

        public void setRebuildUrl(boolean rebuildUrl) {
            isRebuildUrl = rebuildUrl;
        }

        public void setMainPic(String MainPic) {
            this.MainPic = MainPic;
        }

        public String getMainPic() {
            return MainPic;
        }

        public void setLinkText(String LinkText) {
            this.LinkText = LinkText;
        }

        public String getLinkText() {
            return LinkText;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setShareIcon(String ShareIcon) {
            this.ShareIcon = ShareIcon;
        }

        public String getShareIcon() {
            return ShareIcon;
        }

        @Override
        public void setShareTitle(String ShareTitle) {
            this.ShareTitle = ShareTitle;
        }

        @Override
        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareDesc(String ShareDesc) {
            this.ShareDesc = ShareDesc;
        }

        public String getShareDesc() {
            return ShareDesc;
        }

        public void setShareUrl(String ShareUrl) {
            this.ShareUrl = ShareUrl;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string, so this never returns
         * null: after setAddUrlParameter(null) it returns "", and after setAddUrlParameter("a=1")
         * it returns "a=1".
         */
        public String getAddUrlParameter() {
            return TextUtils.isEmpty(addUrlParameter) ? "" : addUrlParameter;
        }

        public void setAddUrlParameter(String addUrlParameter) {
            this.addUrlParameter = addUrlParameter;
        }

        /**
         * The interface's share content is the ShareDesc field, so setShareDesc changes what this
         * returns.
         */
        @Override
        public String getShareContent() {
            return ShareDesc;
        }

        /**
         * Discards its argument; to change what getShareContent returns, call setShareDesc
         * instead.
         */
        @Override
        public void setShareContent(String shareContent) {

        }

        /**
         * Reads LinkText; setGroupName ignores its argument, so only setLinkText or
         * setUrl-independent writes to LinkText change this value.
         */
        @Override
        public String getGroupName() {
            return LinkText;
        }

        @Override
        public void setGroupName(String groupName) {
        }

        /**
         * Always 0 whatever setTarget was given, since setTarget stores nothing.
         */
        @Override
        public int getTarget() {
            return 0;
        }

        @Override
        public void setTarget(int target) {
        }

        /**
         * Same pattern as getTarget: fixed at 0, and setTransferType stores nothing.
         */
        @Override
        public int getTransferType() {
            return 0;
        }

        @Override
        public void setTransferType(int transferType) {

        }

        /**
         * getUrl and setUrl both act on LinkUrl, so setUrl and setLinkUrl overwrite the same
         * value.
         */
        @Override
        public String getUrl() {
            return LinkUrl;
        }

        @Override
        public void setUrl(String url) {
            this.LinkUrl = url;
        }

        /**
         * Returns MainPic, but setPicUri ignores its argument; use setMainPic to change it.
         */
        @Override
        public String getPicUri() {
            return MainPic;
        }

        @Override
        public void setPicUri(String picUri) {

        }

        /**
         * The interface's first title is the lowercase title field, written only by setTitle1.
         */
        @Override
        public String getTitle1() {
            return title;
        }

        @Override
        public void setTitle2(String Title2) {

        }

        /**
         * Always null, and setTitle2 keeps nothing, so this interface slot carries no value for
         * this type.
         */
        @Override
        public String getTitle2() {
            return null;
        }

        /**
         * The parameter is named Title2, but the value goes into title, the field getTitle1 reads.
         */
        @Override
        public void setTitle1(String Title2) {
            this.title = Title2;
        }

        /**
         * The share picture URI and ShareIcon are one field, so setSharePicUri and setShareIcon
         * replace each other's value.
         */
        @Override
        public String getSharePicUri() {
            return ShareIcon;
        }

        @Override
        public void setSharePicUri(String sharePicUri) {
            this.ShareIcon = sharePicUri;
        }
    }
}
