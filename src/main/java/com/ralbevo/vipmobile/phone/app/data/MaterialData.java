/*
 * Textbook preview response: data gives the page count and the image address of each page, read
 * through getters only.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * 教材预览：页数和每一页图片的地址
 */
public class MaterialData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int materialNum;
        private List<String> materialUrl;

        public int getMaterialNum() {
            return materialNum;
        }

        public List<String> getMaterialUrl() {
            return materialUrl;
        }
    }
}
