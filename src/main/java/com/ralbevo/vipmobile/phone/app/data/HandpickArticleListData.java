/*
 * Holds a paged article response: the envelope carries a code, a message, an int timestamp and one
 * Data page, which records Total, PageIndex, PageSize and a list of JsonResult items. Each
 * JsonResult describes one feed entry with a picture, two titles, a share picture, share title and
 * share content, a URL, a transfer type and target, a group and an active date, and implements
 * ITransferType, so it fits wherever that interface is expected, as HomeData.DataItem does.
 * Nesting is inner at both levels, so a JsonResult needs a Data, which in turn needs a
 * HandpickArticleListData.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

public class HandpickArticleListData extends Entry {

    private int Code;
    /**
     * The field name Data equals its type name; Java tells them apart by context, so Data in a
     * declaration names the nested class and this.Data names the field.
     */
    private Data Data;
    private String Message;
    private int TimeStamp;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setData(Data Data) {
        this.Data = Data;
    }

    public Data getData() {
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

    public class Data extends Entry {

        /**
         * Paging values are stored as given; nothing here checks that the list size matches
         * PageSize or that Total agrees with the pages, and each reads 0 when never set.
         */
        private int Total;
        private int PageIndex;
        private int PageSize;
        /**
         * A second field named Data one level down, so envelope.getData().getData() yields the
         * item list.
         */
        private List<JsonResult> Data;

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getTotal() {
            return Total;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setData(List<JsonResult> Data) {
            this.Data = Data;
        }

        public List<JsonResult> getData() {
            return Data;
        }

        public class JsonResult extends Entry implements ITransferType {
            private int FeedSettingsId;
            private String PicUri;
            private String Title1;
            private String Title2;
            private String SharePicUri;
            private String ShareTitle;
            private String ShareContent;
            private String Url;
            /**
             * TransferType and Target are plain ints passed through unchanged; this class assigns
             * no meaning to their values.
             */
            private int TransferType;
            private int Target;
            private int GroupId;
            private String GroupName;
            /**
             * ActiveDate is kept as text; no date parsing or range check happens here.
             */
            private String ActiveDate;

            public void setFeedSettingsId(int FeedSettingsId) {
                this.FeedSettingsId = FeedSettingsId;
            }

            public int getFeedSettingsId() {
                return FeedSettingsId;
            }

            @Override
            public void setPicUri(String PicUri) {
                this.PicUri = PicUri;
            }

            @Override
            public String getPicUri() {
                return PicUri;
            }

            @Override
            public void setTitle1(String Title1) {
                this.Title1 = Title1;
            }

            @Override
            public String getTitle1() {
                return Title1;
            }

            @Override
            public void setTitle2(String Title2) {
                this.Title2 = Title2;
            }

            @Override
            public String getTitle2() {
                return Title2;
            }

            @Override
            public void setSharePicUri(String SharePicUri) {
                this.SharePicUri = SharePicUri;
            }

            @Override
            public String getSharePicUri() {
                return SharePicUri;
            }

            @Override
            public void setShareTitle(String ShareTitle) {
                this.ShareTitle = ShareTitle;
            }

            @Override
            public String getShareTitle() {
                return ShareTitle;
            }

            @Override
            public void setShareContent(String ShareContent) {
                this.ShareContent = ShareContent;
            }

            @Override
            public String getShareContent() {
                return ShareContent;
            }

            @Override
            public void setUrl(String Url) {
                this.Url = Url;
            }

            @Override
            public String getUrl() {
                return Url;
            }

            @Override
            public void setTransferType(int TransferType) {
                this.TransferType = TransferType;
            }

            @Override
            public int getTransferType() {
                return TransferType;
            }

            @Override
            public void setTarget(int Target) {
                this.Target = Target;
            }

            @Override
            public int getTarget() {
                return Target;
            }

            public void setGroupId(int GroupId) {
                this.GroupId = GroupId;
            }

            public int getGroupId() {
                return GroupId;
            }

            @Override
            public void setGroupName(String GroupName) {
                this.GroupName = GroupName;
            }

            @Override
            public String getGroupName() {
                return GroupName;
            }

            public void setActiveDate(String ActiveDate) {
                this.ActiveDate = ActiveDate;
            }

            public String getActiveDate() {
                return ActiveDate;
            }
        }
    }
}
