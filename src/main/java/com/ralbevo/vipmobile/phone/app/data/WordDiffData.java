/*
 * Difference between the local word list and the server's: addList and removeList hold items whose
 * only field is the word name.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * 本地生词与服务端的差异：新增的和删除的单词
 */
public class WordDiffData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OptionBean> addList;
        private List<OptionBean> removeList;

        public List<OptionBean> getAddList() {
            return addList;
        }

        public List<OptionBean> getRemoveList() {
            return removeList;
        }
    }

    /**
     * Used by both lists, so added and removed words have the same shape.
     */
    public static class OptionBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
