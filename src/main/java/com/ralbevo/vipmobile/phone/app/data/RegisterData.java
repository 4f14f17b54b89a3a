/*
 * Pairs the Code, Message and TimeStamp fields inherited from GreenDayEntry with a DataBean that
 * holds a single ClientSn string, and prints all of them in toString.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;

public class RegisterData extends GreenDayEntry {


    private DataBean Data;

    /**
     * Data is concatenated through DataBean.toString, so a null Data prints as "null" rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "RegisterData{" +
                "Code=" + Code +
                ", Data=" + Data +
                ", Message='" + Message + '\'' +
                ", TimeStamp=" + TimeStamp +
                '}';
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String ClientSn;

        public String getClientSn() {
            return ClientSn;
        }

        public void setClientSn(String ClientSn) {
            this.ClientSn = ClientSn;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "ClientSn='" + ClientSn + '\'' +
                    '}';
        }
    }
}
