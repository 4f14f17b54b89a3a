/*
 * Result of adding words to the word book; result comes from the response, while the transient
 * words list is set by the caller after the request.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.util.List;

/**
 * 加入生词本的结果；words是本次请求加入的单词，由请求方填入
 */
public class AddWordData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean result;
        private transient List<String> words;

        public boolean isResult() {
            return result;
        }

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
