/*
 * Response wrapper whose payload is one page of feed items: a total count, page index, page size
 * and the item list. Each item carries an id, a link URL, picture URIs, two titles, share title
 * and content, and an active date, all as plain accessors. Items implement ITransferType, and the
 * interface's URL, picture, title and share members are backed by fields, but group name, target
 * and transfer type are fixed stubs. The payload and item classes are non-static inner classes, so
 * each instance is tied to an enclosing outer object.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

public class DailyEnglishData extends Entry {

    private int Code;
    /**
     * The field Data shares its name with the inner type Data; Java tells them apart by context,
     * and getData() returns the payload object.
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

    /**
     * Non-static inner class: creating one directly needs an outer instance, as in outer.new
     * Data().
     */
    public class Data extends Entry{
        private int Total;
        private int PageIndex;
        private int PageSize;
        /**
         * The item list; from the top-level object it is reached as getData().getData().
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

        /**
         * Also non-static, so each item is bound to an enclosing Data instance.
         */
        public class JsonResult extends Entry implements ITransferType{

            private int FeedSettingsId;
            private String ShareContent;
            private String Title1;
            private String Url;
            private String PicUri;
            /**
             * ActiveDate is kept as a raw string; no parsing happens here.
             */
            private String ActiveDate;
            private String Title2;
            private String SharePicUri;
            private String ShareTitle;


            public void setFeedSettingsId(int FeedSettingsId) {
                this.FeedSettingsId = FeedSettingsId;
            }
            public int getFeedSettingsId() {
                return FeedSettingsId;
            }

            public void setPicUri(String PicUri) {
                this.PicUri = PicUri;
            }
            public String getPicUri() {
                return PicUri;
            }

            public void setTitle1(String Title1) {
                this.Title1 = Title1;
            }
            public String getTitle1() {
                return Title1;
            }

            public void setTitle2(String Title2) {
                this.Title2 = Title2;
            }
            public String getTitle2() {
                return Title2;
            }

            public void setSharePicUri(String SharePicUri) {
                this.SharePicUri = SharePicUri;
            }
            public String getSharePicUri() {
                return SharePicUri;
            }

            public void setShareTitle(String ShareTitle) {
                this.ShareTitle = ShareTitle;
            }
            public String getShareTitle() {
                return ShareTitle;
            }

            public void setShareContent(String ShareContent) {
                this.ShareContent = ShareContent;
            }
            public String getShareContent() {
                return ShareContent;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
            public String getUrl() {
                return Url;
            }

            public void setActiveDate(String ActiveDate) {
                this.ActiveDate = ActiveDate;
            }
            public String getActiveDate() {
                return ActiveDate;
            }

            /**
             * Stub: always returns null, and the setter below discards its argument, so a group
             * name can't be stored on these items.
             */
            @Override
            public String getGroupName() {
                return null;
            }

            @Override
            public void setGroupName(String groupName) {

            }

            /**
             * Target and transfer type always read 0, whatever is passed to their setters.
             */
            @Override
            public int getTarget() {
                return 0;
            }

            @Override
            public void setTarget(int target) {

            }

            @Override
            public int getTransferType() {
                return 0;
            }

            @Override
            public void setTransferType(int transferType) {

            }
        }
    }

}
