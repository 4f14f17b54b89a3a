/*
 * Consultant list from the server: each item has a display name, first and last name, an image
 * address and a score.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

/**
 * 顾问信息
 */
public class ConsultantInfoData extends Entry {
    /**
     * getData returns this list itself, so changes made by a caller affect this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String consultantName;
        private String firstName;
        private String lastName;
        private String consultantImg;
        /**
         * Held as a double, so fractional scores keep their decimals.
         */
        private double score;

        public String getConsultantName() {
            return consultantName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getConsultantImg() {
            return consultantImg;
        }

        public double getScore() {
            return score;
        }
    }
}
