/*
 * Holds one date string and the time strings under it; BookingTime.DataBean keeps a list of these,
 * and BookingTime.getTimesArray copies each TimeList into one row of a two-dimensional array.
 */
package com.ralbevo.vipmobile.phone.app.data.oxfordd;

import java.util.List;

public class AvailableDateTimes {

    /**
     * DateStr : 2017-01-01
     * TimeList : ["2016-12-26 06:00:00","2016-12-26 07:00:00","2016-12-26 08:00:00","2016-12-26 10:00:00"]
     */

    private String DateStr;
    private List<String> TimeList;

    public AvailableDateTimes() {
    }

    public String getDateStr() {
        return DateStr;
    }

    public void setDateStr(String DateStr) {
        this.DateStr = DateStr;
    }

    public List<String> getTimeList() {
        return TimeList;
    }

    public void setTimeList(List<String> TimeList) {
        this.TimeList = TimeList;
    }
}
