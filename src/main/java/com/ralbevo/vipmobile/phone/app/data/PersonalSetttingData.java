/*
 * Personal center response: data holds name, avatar address, level, total class time as a string
 * and average class score as a double.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 个人中心：姓名、头像、级别、上课总时长和平均得分
 */
public class PersonalSetttingData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Extends the library Entry rather than the local one, so it carries no Intent.
     */
    public static class DataBean extends Entry {
        private String name;
        private String headImgUrl;
        private int level;
        private String totalAttendClassHour;
        private double avgAttendClassShowScore;

        public String getName() {
            return name;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public int getLevel() {
            return level;
        }

        public String getTotalAttendClassHour() {
            return totalAttendClassHour;
        }

        public double getAvgAttendClassShowScore() {
            return avgAttendClassShowScore;
        }
    }
}
