/*
 * Holds a parsed scoring result. It is either an overall score in ResultBeanX with a per-item
 * score list in DetailsBeanX, or an error string. The getters return the fields as parsed, so
 * result or details may be null.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook;

import java.util.List;

/**
 * 语音评分引擎的结果：总分和每个词的得分；出错时error不为空
 */
public class LanvatiaResultBean {
    private ResultBeanX result;
    private String error;

    public ResultBeanX getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public static class ResultBeanX {
        private int overall;
        private List<DetailsBeanX> details;

        public int getOverall() {
            return overall;
        }

        public List<DetailsBeanX> getDetails() {
            return details;
        }

        /**
         * 一个词的得分
         */
        public static class DetailsBeanX {
            private int score;

            public int getScore() {
                return score;
            }
        }
    }
}
