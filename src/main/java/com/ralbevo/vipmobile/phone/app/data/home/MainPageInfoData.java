/*
 * Models the home page response: the GreenDayEntry base plus one DataBean under Data. DataBean
 * groups the page sections: a demo info block, banner and menu lists that both use BannerBean, a
 * free session list, a storybook list and three lists of FreeResourcesList entries. DataBean and
 * its nested beans do not implement Parcelable. Every accessor only stores or returns a reference,
 * and each field is null or zero until it is set.
 */
package com.ralbevo.vipmobile.phone.app.data.home;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList;
import com.ralbevo.vipmobile.phone.app.data.openclass.FreeSessionBean;
import com.ralbevo.vipmobile.phone.app.data.share.ShareData;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem;

import java.util.List;

public class MainPageInfoData extends GreenDayEntry {

    /**
     * Null until setData is called, so callers of getData must check it before reaching into the
     * sections.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so instances exist without an outer MainPageInfoData. Each field is declared
     * next to its own accessors rather than grouped at the top.
     */
    public static class DataBean {
        private DemoInfoBean DemoInfo;

        public DemoInfoBean getDemoInfo() {
            return DemoInfo;
        }

        public void setDemoInfo(DemoInfoBean DemoInfo) {
            this.DemoInfo = DemoInfo;
        }

        /**
         * The getters here return the stored list itself, not a copy, so a caller that edits a
         * returned list changes the bean.
         */
        private List<BannerBean> Banner;

        public List<BannerBean> getBanner() {
            return Banner;
        }

        public void setBanner(List<BannerBean> Banner) {
            this.Banner = Banner;
        }


        private List<FreeSessionBean> FreeSessionHome;

        public List<FreeSessionBean> getFreeSessionHome() {
            return FreeSessionHome;
        }

        public void setFreeSessionHome(List<FreeSessionBean> freeSessionHome) {
            FreeSessionHome = freeSessionHome;
        }
        private List<StoryBookItem> BtLibraryMaterialCollection;

        public List<StoryBookItem> getBtLibraryMaterialCollection() {
            return BtLibraryMaterialCollection;
        }

        public void setBtLibraryMaterialCollection(List<StoryBookItem> btLibraryMaterialCollection) {
            BtLibraryMaterialCollection = btLibraryMaterialCollection;
        }
        /**
         * Two lists of the same element type are kept apart only by their field.
         * FreeResourcesForVjrPhone1 and FreeResourcesForVjrPhone2 hold FreeResourcesList entries,
         * which are Parcelable and can be passed on one at a time.
         */
        private List<FreeResourcesList> FreeResourcesForVjrPhone1;

        public List<FreeResourcesList> getFreeResourcesForVjrPhone1() {
            return FreeResourcesForVjrPhone1;
        }

        public void setFreeResourcesForVjrPhone1(List<FreeResourcesList> freeResourcesForVjrPhone1) {
            FreeResourcesForVjrPhone1 = freeResourcesForVjrPhone1;
        }

        private List<FreeResourcesList> FreeResourcesForVjrPhone2;

        public List<FreeResourcesList> getFreeResourcesForVjrPhone2() {
            return FreeResourcesForVjrPhone2;
        }

        public void setFreeResourcesForVjrPhone2(List<FreeResourcesList> freeResourcesForVjrPhone2) {
            FreeResourcesForVjrPhone2 = freeResourcesForVjrPhone2;
        }

        /**
         * These are also FreeResourcesList entries, so the same fixed parcel field order governs
         * them when they are passed on.
         */
        private List<FreeResourcesList> MathTreasureForVjr;

        public List<FreeResourcesList> getMathTreasureForVjr() {
            return MathTreasureForVjr;
        }

        public void setMathTreasureForVjr(List<FreeResourcesList> mathTreasureForVjr) {
            MathTreasureForVjr = mathTreasureForVjr;
        }
        /**
         * Menu reuses BannerBean, so each menu entry carries the same picture, title, share, Url,
         * TransferType and Target fields as a banner.
         */
        private List<BannerBean> Menu;

        public List<BannerBean> getMenu() {
            return Menu;
        }

        public void setMenu(List<BannerBean> menu) {
            Menu = menu;
        }
        /**
         * Demo details, with a nested ShareData object in ShareInfo. DemoStatus and DemoPrice are
         * plain ints with no range checks in this class.
         */
        public static class DemoInfoBean {
            private int DemoStatus;
            private int DemoPrice;

            /**
             * Start and end are held as long values. The class does no date parsing and does not
             * compare the two.
             */
            private long DemoStartDate;
            private long DemoEndDate;

            private String DemoResultUrl;
            private ShareData ShareInfo;

            public int getDemoStatus() {
                return this.DemoStatus;
            }

            public void setDemoStatus(int DemoStatus) {
                this.DemoStatus = DemoStatus;
            }

            public int getDemoPrice() {
                return this.DemoPrice;
            }

            public void setDemoPrice(int DemoPrice) {
                this.DemoPrice = DemoPrice;
            }

                public long getDemoStartDate() {
                return DemoStartDate;
            }

            public void setDemoStartDate(int demoStartDate) {
                DemoStartDate = demoStartDate;
            }

            public long getDemoEndDate() {
                return DemoEndDate;
            }

            public void setDemoEndDate(int demoEndDate) {
                DemoEndDate = demoEndDate;
            }

            public String getDemoResultUrl() {
                return DemoResultUrl;
            }

            public void setDemoResultUrl(String demoResultUrl) {
                DemoResultUrl = demoResultUrl;
            }

            public ShareData getShareInfo() {
                return ShareInfo;
            }

            public void setShareInfo(ShareData shareInfo) {
                ShareInfo = shareInfo;
            }

        }


        /**
         * Entry type for both the Banner and Menu lists. It only stores values, and TransferType,
         * Target, GroupId and MediaID are ints whose codes are not interpreted here.
         */
        public static class BannerBean {

            private int FeedSettingsId;
            public int getFeedSettingsId() {
                return FeedSettingsId;
            }

            public void setFeedSettingsId(int feedSettingsId) {
                FeedSettingsId = feedSettingsId;
            }

            private String PicUri;
            private String Title1;
            private String SharePicUri;
            private String ShareTitle;
            private String ShareContent;

            private String Url;
            private int TransferType;
            private int Target;

            public String getPicUri() {
                return PicUri;
            }

            public void setPicUri(String PicUri) {
                this.PicUri = PicUri;
            }

            public String getTitle1() {
                return Title1;
            }

            public void setTitle1(String title1) {
                Title1 = title1;
            }

            public String getSharePicUri() {
                return SharePicUri;
            }

            public void setSharePicUri(String sharePicUri) {
                SharePicUri = sharePicUri;
            }

            public String getShareTitle() {
                return ShareTitle;
            }

            public void setShareTitle(String shareTitle) {
                ShareTitle = shareTitle;
            }

            public String getShareContent() {
                return ShareContent;
            }

            public void setShareContent(String shareContent) {
                ShareContent = shareContent;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public int getTransferType() {
                return TransferType;
            }

            public void setTransferType(int TransferType) {
                this.TransferType = TransferType;
            }

            public int getTarget() {
                return Target;
            }

            public void setTarget(int Target) {
                this.Target = Target;
            }

            private int GroupId;

            public int getGroupId() {
                return GroupId;
            }

            public void setGroupId(int groupId) {
                GroupId = groupId;
            }

            private String GroupName;

            public String getGroupName() {
                return GroupName;
            }

            public void setGroupName(String groupName) {
                GroupName = groupName;
            }

            /**
             * ActiveDate is kept as a String, unlike the long dates in DemoInfoBean, and this
             * class does not parse it.
             */
            private String ActiveDate;

            public String getActiveDate() {
                return ActiveDate;
            }

            public void setActiveDate(String activeDate) {
                ActiveDate = activeDate;
            }

            private int MediaID;

            public int getMediaID() {
                return MediaID;
            }

            public void setMediaID(int mediaID) {
                MediaID = mediaID;
            }

            /**
             * Tags is one String, and this class does not split it into separate tags.
             */
            private String Tags;

            public String getTags() {
                return Tags;
            }

            public void setTags(String tags) {
                Tags = tags;
            }
        }


    }

}
