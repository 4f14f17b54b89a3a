/*
 * A Gson-mapped list of booked demo sessions, where each DataBean holds a start time, a raw demo
 * status, a demo type, and enter and report flags. getDemoByType picks one session by the
 * DEMO_TYPE values. DataBean.getStatus folds the raw DEMO_STATUS value and the enter flag into one
 * of four STATUS constants. Both classes implement Serializable, so the whole list can be written
 * with Java serialization.
 */
package com.ralbevo.vipmobile.phone.app.data.demo;

import com.google.gson.annotations.SerializedName;
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

import java.io.Serializable;
import java.util.List;

public class BookedSessionDemo extends GreenDayEntry implements Serializable {
    /**
     * 普通中试课 无状态
     **/
    public static final int DEMO_STATUS_NOMAL = 0;
    /**
     * 正常出席
     **/
    public static final int DEMO_STATUS_ATTEND = 1;
    /**
     * 逻辑取消
     **/
    public static final int DEMO_STATUS_CANEL = 2;
    /**
     * 缺席
     **/
    public static final int DEMO_STATUS_ABSENT = 3;


    /**
     * 英语中试
     **/
    public static final int DEMO_TYPE_ENGLISH = 1;
    /**
     * 数学中试
     **/
    public static final int DEMO_TYPE_MATH = 2;


    /**
     * Filled from the JSON key Data; null when the key is absent.
     */
    @SerializedName("Data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Scans the whole list without stopping, so when several sessions share a type the last one
     * wins; returns null if data is null or nothing matches. Example: types [1, 2, 1] with
     * demoType 1 return the third entry.
     */
    public DataBean getDemoByType(int demoType) {
        DataBean demo = null;

        if (data != null) {
            for (DataBean datum : data) {
                if (datum.getDemoType() == demoType) {
                    demo = datum;
                }
            }
        }

        return demo;
    }


    /**
     * Also Serializable, because the outer class is serialized together with this list.
     */
    public static class DataBean implements Serializable {

        /**
         * Derived statuses returned by getStatus; they are separate from the DEMO_STATUS values
         * received in DemoStatus.
         */
        public static final int STATUS_WAIT = 0x11;
        public static final int STATUS_ENTER = 0x22;
        public static final int STATUS_ATTEND = 0x44;
        public static final int STATUS_ABSENT = 0x33;

        @SerializedName("ClientSn")
        private int clientSn;
        @SerializedName("DemoStartTime")
        private long demoStartTime;
        @SerializedName("DemoStatus")
        private int demoStatus;
        @SerializedName("DemoType")
        private int demoType;
        @SerializedName("AllowEnter")
        private boolean allowEnter;
        @SerializedName("DemoReportCreated")
        private boolean demoReportCreated;

        public long getDemoStartTime() {
            return demoStartTime;
        }

        public void setDemoStartTime(long demoStartTime) {
            this.demoStartTime = demoStartTime;
        }

        public int getDemoStatus() {
            return demoStatus;
        }

        public void setDemoStatus(int demoStatus) {
            this.demoStatus = demoStatus;
        }

        public int getClientSn() {
            return clientSn;
        }

        public void setClientSn(int clientSn) {
            this.clientSn = clientSn;
        }

        public int getStatus() {

            int status = STATUS_WAIT;

            // allowEnter overrides demoStatus: when it is true, the result is STATUS_ENTER
            // whatever the raw status is.
            if (this.allowEnter) {
                status = STATUS_ENTER;
            } else {
                // Raw 0 maps to STATUS_WAIT, 1 to STATUS_ATTEND, and 2 or 3 to STATUS_ABSENT; any
                // other value keeps the STATUS_WAIT default. Example: allowEnter false and
                // demoStatus 2 give STATUS_ABSENT.
                switch (demoStatus) {
                    case DEMO_STATUS_NOMAL:
                        status = STATUS_WAIT;
                        break;
                    case DEMO_STATUS_ATTEND:
                        status = STATUS_ATTEND;
                        break;
                    case DEMO_STATUS_ABSENT:
                    case DEMO_STATUS_CANEL:
                        status = STATUS_ABSENT;
                        break;
                }

            }
            return status;
        }

        public void setAllowEnter(boolean allowEnter) {
            this.allowEnter = allowEnter;
        }

        public boolean getAllowEnter() {
            return allowEnter;
        }

        public int getDemoType() {
            return demoType;
        }

        public void setDemoType(int demoType) {
            this.demoType = demoType;
        }

        public boolean isDemoReportCreated() {
            return demoReportCreated;
        }

        public void setDemoReportCreated(boolean demoReportCreated) {
            this.demoReportCreated = demoReportCreated;
        }
    }
}
