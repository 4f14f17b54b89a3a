/*
 * Word book shown in A-to-Z order: its items reuse WorkBookInfo.DataBean and add two transient
 * strings set on the client, the sort name and its first letter for grouping.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.util.List;

/**
 * 按字母排序显示的生词本，单词另带拼音（名称）和首字母分组
 */
public class WorkBookAZInfo extends Entry {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends WorkBookInfo.DataBean {
        private transient String pinYin;
        private transient String firstPinYin;

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public String getFirstPinYin() {
            return firstPinYin;
        }

        public void setFirstPinYin(String firstPinYin) {
            this.firstPinYin = firstPinYin;
        }
    }
}
