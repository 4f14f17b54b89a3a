/*
 * Response wrapper whose payload holds a background color code, a session banner URL and a list of
 * category entries. Each category stores banner and icon URLs, an index, a text color code and
 * titles in several fields, read through its own getters. It also implements ITransferType, but
 * every method of that interface here is a stub that returns null or 0, with a setter that
 * discards its argument. Code reading categories through that interface therefore sees none of the
 * stored values. Both nested classes are non-static inner classes bound to an outer instance.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ITransferType;

import java.util.List;

public class FreeVideoCategoryData extends Entry{

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Extends Entry, while CategoryInfo below does not, so only this payload is an Entry.
     */
    public class Data extends Entry{

        private String bgColorCode;
        private String sessionBannerUrl;
        /**
         * Null until set; the getter hands back the same list reference.
         */
        private List<CategoryInfo> categoryInfo;

        public void setCategoryInfo(List<CategoryInfo> categoryInfo) {
            this.categoryInfo = categoryInfo;
        }

        public List<CategoryInfo> getCategoryInfo() {
            return categoryInfo;
        }

        public void setSessionBannerUrl(String sessionBannerUrl) {
            this.sessionBannerUrl = sessionBannerUrl;
        }

        public String getSessionBannerUrl() {
            return sessionBannerUrl;
        }

        public void setBgColorCode(String bgColorCode) {
            this.bgColorCode = bgColorCode;
        }

        public String getBgColorCode() {
            return bgColorCode;
        }

    }

    /**
     * A non-static inner class of the outer wrapper, not of Data, even though Data holds the list
     * of these.
     */
    public class CategoryInfo implements ITransferType{

        private String bannerUrl;
        private String iconUrl;
        /**
         * index is stored as given; nothing here sorts by it.
         */
        private int index;
        private String textColorCode;
        private String title;
        /**
         * titleEN and titleEn are separate fields that differ only in case, each with its own
         * getter and setter; setting one leaves the other untouched.
         */
        private String titleEN;
        private String titleEn;
        private String titleLocal;

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public String getTitleEN() {
            return titleEN;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setTextColorCode(String textColorCode) {
            this.textColorCode = textColorCode;
        }

        public String getTextColorCode() {
            return textColorCode;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }

        public String getTitleLocal() {
            return titleLocal;
        }

        /**
         * From here on, each ITransferType method is a stub: getters return 0 or null regardless
         * of the fields above.
         */
        @Override
        public int getTransferType() {
            return 0;
        }

        @Override
        public void setTransferType(int transferType) {

        }

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public void setUrl(String url) {

        }

        @Override
        public String getPicUri() {
            return null;
        }

        @Override
        public void setPicUri(String picUri) {
            
        }

        /**
         * getTitle1 returns null even when title and titleEN hold values; read those through
         * getTitle and getTitleEN.
         */
        @Override
        public String getTitle1() {
            return null;
        }

        @Override
        public void setTitle2(String Title2) {
            
        }

        @Override
        public String getTitle2() {
            return null;
        }

        @Override
        public void setTitle1(String Title2) {
            
        }

        @Override
        public String getSharePicUri() {
            return null;
        }

        @Override
        public void setSharePicUri(String sharePicUri) {
            
        }

        @Override
        public String getShareTitle() {
            return null;
        }

        @Override
        public void setShareTitle(String shareTitle) {
            
        }

        @Override
        public String getShareContent() {
            return null;
        }

        @Override
        public void setShareContent(String shareContent) {
            
        }

        @Override
        public String getGroupName() {
            return null;
        }

        @Override
        public void setGroupName(String groupName) {

        }

        @Override
        public int getTarget() {
            return 0;
        }

        @Override
        public void setTarget(int target) {

        }
    }
}
