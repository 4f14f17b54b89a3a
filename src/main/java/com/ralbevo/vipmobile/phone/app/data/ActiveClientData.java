/*
 * Response of account activation: data wraps one boolean result, which DataBean.toString prints as
 * DataBean{result=true} or false.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 激活账号的返回
 */
public class ActiveClientData extends Entry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean result;

        public boolean isResult() {
            return result;
        }

        @Override
        public String toString() {
            return "DataBean{result=" + result + "}";
        }
    }
}
