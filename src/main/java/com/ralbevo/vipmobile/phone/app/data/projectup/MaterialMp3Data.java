/*
 * Response with the audio of each textbook page: every item pairs a page number with its mp3
 * address, read from the Data, Page and Mp3Url keys.
 */
package com.ralbevo.vipmobile.phone.app.data.projectup;

import com.google.gson.annotations.SerializedName;
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.util.List;

/**
 * 教材每一页的音频
 */
public class MaterialMp3Data extends GreenDayEntry {
    @SerializedName("Data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("Page")
        private int page;
        @SerializedName("Mp3Url")
        private String mp3Url;

        public int getPage() {
            return page;
        }

        public String getMp3Url() {
            return mp3Url;
        }
    }
}
