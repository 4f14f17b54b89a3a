/*
 * Holds per-item results of a cancel request as a list of Data entries. Each entry records whether
 * that item succeeded, error code and description, the session's start time and type, a success
 * count, and message text in plain, English and local forms. The classes only store and return
 * values; nothing here picks which message to show or checks that fields are set.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.List;

public class CancelCourseData extends Entry {

    /**
     * Stored by reference; setData does not copy the list, and the field stays null until set.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * CancelCourseData. Code outside this class can only create one as outer.new Data().
     */
    public class Data extends Entry {

        private boolean isSuccess;
        private String errorCode;
        private String errorDesc;
        /**
         * A long here, whereas CancelCourseSerializeData keeps startTime as a String, so values
         * moved between the two need converting.
         */
        private long startTime;
        private int sessionType;
        private String message;
        /**
         * Held as text, not a number, so callers must parse it before doing any arithmetic on it.
         */
        private String successCount;
        private String customMsgEN;
        private String customMsg;
        private String customMsgLocal;

        /**
         * Uses setIsSuccess/getIsSuccess, not the is-prefixed getter style used for booleans
         * elsewhere in this package.
         */
        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean getIsSuccess() {
            return isSuccess;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setCustomMsgLocal(String customMsgLocal) {
            this.customMsgLocal = customMsgLocal;
        }

        public String getCustomMsgLocal() {
            return customMsgLocal;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setSuccessCount(String successCount) {
            this.successCount = successCount;
        }

        public String getSuccessCount() {
            return successCount;
        }

        public void setCustomMsgEN(String customMsgEN) {
            this.customMsgEN = customMsgEN;
        }

        public String getCustomMsgEN() {
            return customMsgEN;
        }

        public void setCustomMsg(String customMsg) {
            this.customMsg = customMsg;
        }

        public String getCustomMsg() {
            return customMsg;
        }
    }
}
