/*
 * Response entry whose Data holds a list of AvailableDateTimes, each a date with its time strings;
 * getTimesArray flattens that list into a jagged string array with one row per date. The
 * startTime, oldSessionStartTime and times fields are not filled by getTimesArray and change only
 * through their setters.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.util.List;

public class BookingTime extends GreenDayEntry {

    /**
     * Data : {"AvailableDateTimes":[{"DateStr":"2017-01-01","TimeList":["2016-12-26 06:00:00","2016-12-26 07:00:00","2016-12-26 08:00:00","2016-12-26 10:00:00"]},{"DateStr":"2017-01-01","TimeList":["2016-12-26 06:00:00","2016-12-26 07:00:00","2016-12-26 08:00:00","2016-12-26 10:00:00"]},{"DateStr":"2017-01-01","TimeList":["2016-12-26 06:00:00","2016-12-26 07:00:00","2016-12-26 08:00:00","2016-12-26 10:00:00"]}]}
     */

    private DataBean Data;
    private String startTime; // 开课时间
    private String oldSessionStartTime; // 上一堂课开课时间
    private String [][] times;


    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Reads Data.AvailableDateTimes in order, so three entries of four times each give a 3-by-4
     * array; Data and its list must be non-null, or the size call throws.
     */
    public String[][] getTimesArray() {
        int len = Data.getAvailableDateTimes().size();
        String[][] temp = new String[len][];
        for (int i = 0; i < len; i++) {
            // A date whose TimeList is null leaves its row null rather than empty, so callers must
            // check each row before reading it.
            if (Data.AvailableDateTimes.get(i).getTimeList() != null) {
                temp[i] = new String[Data.getAvailableDateTimes().get(i).getTimeList().size()];
                Data.getAvailableDateTimes().get(i).getTimeList().toArray(temp[i]);
            }
        }
        return temp;
    }

    public String[][] getTimes() {
        return times;
    }

    public void setTimes(String[][] times) {
        this.times = times;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOldSessionStartTime() {
        return oldSessionStartTime;
    }

    public void setOldSessionStartTime(String oldSessionStartTime) {
        this.oldSessionStartTime = oldSessionStartTime;
    }

    public static class DataBean {
        private List<AvailableDateTimes> AvailableDateTimes;

        public List<AvailableDateTimes> getAvailableDateTimes() {
            return AvailableDateTimes;
        }

        public void setAvailableDateTimes(List<AvailableDateTimes> AvailableDateTimes) {
            this.AvailableDateTimes = AvailableDateTimes;
        }
    }
}
