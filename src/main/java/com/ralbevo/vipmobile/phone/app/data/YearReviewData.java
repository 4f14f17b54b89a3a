/*
 * Models a response envelope of Code, Message, TimeStamp and a list of Data entries. Each entry
 * pairs an activity type number with an ActivityDetail. ActivityDetail carries picture, link and
 * share fields plus session, consultant and client identifiers. It implements ITransferType by
 * returning some of those same fields from the interface getters, so one object can be passed
 * wherever an ITransferType is expected without any conversion.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

public class YearReviewData extends Entry{
	
	/**
	 * An activity type value of 2, for comparison with the raw int returned by
	 * Data.getActivityType.
	 */
	public static final int ACTIVITY_TYPE_NEW_CONSULTANT_FEEDBACK = 2;
	
    private int Code;
    /**
     * Null until set; getData returns this list reference itself, so callers see and share any
     * changes made to it.
     */
    private List<Data> Data;
    private String Message;
    private int TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }
    public int getCode() {
        return this.Code;
    }
    public void setData(List<Data> Data) {
        this.Data = Data;
    }
    public List<Data> getData() {
        return this.Data;
    }
    public void setMessage(String Message) {
        this.Message = Message;
    }
    public String getMessage() {
        return this.Message;
    }
    public void setTimeStamp(int TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
    public int getTimeStamp() {
        return this.TimeStamp;
    }
    /**
     * Data and ActivityDetail are inner classes, not static ones, so each instance holds a
     * reference to an enclosing YearReviewData. Code outside this class must create them as
     * review.new Data().
     */
    public class Data extends Entry{
    	private int ActivityType;
        private ActivityDetail ActivityDetail;

        public void setActivityType(int ActivityType) {
            this.ActivityType = ActivityType;
        }
        public int getActivityType() {
            return this.ActivityType;
        }
        public void setActivityDetail(ActivityDetail ActivityDetail) {
            this.ActivityDetail = ActivityDetail;
        }
        public ActivityDetail getActivityDetail() {
            return this.ActivityDetail;
        }
    }
    
    /**
     * Three setters store values for the interface: setUrl writes LinkUrl, setShareTitle writes
     * ShareTitle and setTitle1 writes title. Every other interface value comes from the plain
     * field setters below.
     */
    public class ActivityDetail extends Entry implements ITransferType{
        private int consultantSn;
        private String MainPic;
        private String LinkUrl;
        private String ShareUrl;
        private String LinkText;
        private String ShareIcon;
        private String ShareTitle;
        private String ShareDesc;
        private int sessionType;
        private String token;
        private String sessionSn;
        private String lang;
        private String clientSn;
        private String brandId;
        private String childName;
        private String consultantName;
        private String title;

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }
        public int getSessionType() {
            return this.sessionType;
        }

        public void setToken(String token) {
            this.token = token;
        }
        public String getToken() {
            return this.token;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }
        public String getSessionSn() {
            return this.sessionSn;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
        public String getLang() {
            return this.lang;
        }

        public void setClientSn(String clientSn) {
            this.clientSn = clientSn;
        }
        public String getClientSn() {
            return this.clientSn;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }
        public String getBrandId() {
            return this.brandId;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }
        public String getChildName() {
            return this.childName;
        }

        public void setConsultantSn(int consultantSn) {
            this.consultantSn = consultantSn;
        }
        public int getConsultantSn() {
            return this.consultantSn;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }
        public String getConsultantName() {
            return this.consultantName;
        }

        public void setMainPic(String MainPic) {
            this.MainPic = MainPic;
        }
        public String getMainPic() {
            return this.MainPic;
        }

        public void setLinkText(String LinkText) {
            this.LinkText = LinkText;
        }
        public String getLinkText() {
            return this.LinkText;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }
        public String getLinkUrl() {
            return this.LinkUrl;
        }

        public void setShareIcon(String ShareIcon) {
            this.ShareIcon = ShareIcon;
        }
        public String getShareIcon() {
            return this.ShareIcon;
        }

        public void setShareDesc(String ShareDesc) {
            this.ShareDesc = ShareDesc;
        }
        public String getShareDesc() {
            return this.ShareDesc;
        }

        public void setShareUrl(String ShareUrl) {
            this.ShareUrl = ShareUrl;
        }
        public String getShareUrl() {
            return this.ShareUrl;
        }

        /**
         * The share content reported through the interface is ShareDesc, so it is changed with
         * setShareDesc.
         */
        @Override
        public String getShareContent() {
            return ShareDesc;
        }

        /**
         * Always returns 0, whatever the detail holds.
         */
        @Override
        public int getTransferType() {
            return 0;
        }
        
        @Override
        public String getShareTitle() {
            return ShareTitle;
        }
        /**
         * The group name reported through the interface is LinkText, set through setLinkText.
         */
        @Override
        public String getGroupName() {
            return LinkText;
        }
        public void setTransferType(int transferType) {
        }
        
        @Override
        public void setTarget(int target) {
            
        }
        
        /**
         * getUrl and setUrl share LinkUrl with getLinkUrl and setLinkUrl, so either pair reads or
         * changes the same value.
         */
        public String getUrl() {
            return LinkUrl;
        }
        
        /**
         * Always returns 0.
         */
        @Override
        public int getTarget() {
            return 0;
        }
        
        public void setUrl(String url) {
            this.LinkUrl = url;
        }
        
        /**
         * The picture URI is MainPic, set through setMainPic.
         */
        public String getPicUri() {
            return MainPic;
        }
        
        public void setPicUri(String picUri) {
            
        }

        /**
         * Stores the argument in title, which getTitle1 returns; the parameter's name has no
         * effect on which title is set.
         */
        public void setTitle1(String Title2) {
            this.title = Title2;
        }
        
        @Override
        public void setTitle2(String Title2) {
            
        }
        
        /**
         * Always returns null, so callers of getTitle2 must handle a missing second title.
         */
        @Override
        public String getTitle2() {
            return null;
        }
        
        @Override
        public String getTitle1() {
            return title;
        }
        
        /**
         * The share picture is ShareIcon, set through setShareIcon.
         */
        @Override
        public String getSharePicUri() {
            return ShareIcon;
        }
        
        @Override
        public void setSharePicUri(String sharePicUri) {
            
        }     
        
        
        @Override
        public void setGroupName(String groupName) {
            
        }
        /**
         * The only writer of ShareTitle, which getShareTitle returns.
         */
        @Override
        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
            
        }
        @Override
        public void setShareContent(String shareContent) {
            
        }

    }
}
