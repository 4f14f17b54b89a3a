/*
 * Response listing the demo class slots that can be booked; each item holds only its start time,
 * read from the Data and StartTime keys.
 */
package com.ralbevo.vipmobile.phone.app.data.demo;

import com.google.gson.annotations.SerializedName;
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.util.List;

/**
 * demo课可预约的时段
 */
public class DemoPlanData extends GreenDayEntry {
    @SerializedName("Data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("StartTime")
        private long startTime;

        public long getStartTime() {
            return startTime;
        }
    }
}
