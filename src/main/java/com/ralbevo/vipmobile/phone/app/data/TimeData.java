/*
 * Wraps a time reply whose Data holds now and instantSessionTime as longs, both 0 until set. Both
 * toString methods print the values, and because the nested one also opens with the TimeData
 * prefix, the full output reads TimeData{data=TimeData{now=..., instantSessionTime=...}}.
 */
package com.ralbevo.vipmobile.phone.app.data;


public class TimeData extends Entry {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data=null when setData has not been called.
        return "TimeData{" +
                "data=" + data +
                '}';
    }

    public static class Data extends Entry {

        private long now;
        private long instantSessionTime;

        public void setNow(long now) {
            this.now = now;
        }

        public long getNow() {
            return now;
        }

        public void setInstantSessionTime(long instantSessionTime) {
            this.instantSessionTime = instantSessionTime;
        }

        public long getInstantSessionTime() {
            return instantSessionTime;
        }

        @Override
        public String toString() {
            return "TimeData{" +
                    "now=" + now +
                    ", instantSessionTime=" + instantSessionTime +
                    '}';
        }
    }
}
