/*
 * Student profile response: data holds the English name, the avatar address and the current level
 * as an int.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 学员信息：英文名、头像、当前级别
 */
public class JuniorData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String englishName;
        private String headImgUrl;
        private int nowLevel;

        public String getEnglishName() {
            return englishName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getNowLevel() {
            return nowLevel;
        }
    }
}
