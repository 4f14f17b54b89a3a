/*
 * Holds a video list response: the outer object stores one Data, which groups a category name in
 * three variants, a limitation string and a list of Videos. Each Videos extends FreeVideoData from
 * the common package and adds English and local variants of the title and intro to whatever that
 * base class holds. Data and Videos are inner classes, so each instance belongs to an enclosing
 * FreeVideoListData.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.obleno.common.data.FreeVideoData;

import java.util.List;

public class FreeVideoListData extends Entry {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public class Data extends Entry {
        private String category;
        private String categoryLocal;
        private String categoryEN;
        private String limitation;
        /**
         * setVideos stores the caller's list and getVideos returns that same reference, so a
         * change made through either side is seen by both; the field stays null until set.
         */
        private List<Videos> videos;

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        public void setLimitation(String limitation) {
            this.limitation = limitation;
        }

        public String getLimitation() {
            return limitation;
        }

        public void setCategoryEN(String categoryEN) {
            this.categoryEN = categoryEN;
        }

        public String getCategoryEN() {
            return categoryEN;
        }

        public void setCategoryLocal(String categoryLocal) {
            this.categoryLocal = categoryLocal;
        }

        public String getCategoryLocal() {
            return categoryLocal;
        }

        public void setVideos(List<Videos> videos) {
            this.videos = videos;
        }

        public List<Videos> getVideos() {
            return videos;
        }

    }

    /**
     * A different type from FreeVideoDetailData.Videos despite the same simple name, so imports
     * and casts must name the enclosing class.
     */
    public class Videos extends FreeVideoData {
        private String titleEN;
        private String titleLocal;
        private String introEN;
        private String introLocal;

        public String getTitleEN() {
            return titleEN;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public String getIntroLocal() {
            return introLocal;
        }

        public void setIntroLocal(String introLocal) {
            this.introLocal = introLocal;
        }

        public String getTitleLocal() {
            return titleLocal;
        }

        public void setTitleLocal(String titleLocal) {
            this.titleLocal = titleLocal;
        }

        public String getIntroEN() {
            return introEN;
        }

        public void setIntroEN(String introEN) {
            this.introEN = introEN;
        }

    }
}
