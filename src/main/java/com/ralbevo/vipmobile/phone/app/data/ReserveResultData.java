/*
 * Holds a list of ReserveResult entries, one per outcome. Each entry records whether it succeeded,
 * its error code and messages in several variants, the points used, a success count, a start time
 * and a session type and value. Each entry also keeps grouping state (a group title and two
 * display flags) through the ISubscribeResultGroup and ISessionType methods it overrides. Builders
 * of the list set these flags and titles, and readers then take them back per entry.
 */
package com.ralbevo.vipmobile.phone.app.data;

import com.ralbevo.vipmobile.phone.app.able.ISubscribeResultGroup;
import com.ralbevo.vipmobile.phone.app.able.ISessionType;

import java.util.List;

public class ReserveResultData extends Entry {


    /**
     * Null until setData is called; the list reference is stored as given, not copied.
     */
    private List<ReserveResult> data;

    public void setData(List<ReserveResult> data) {
        this.data = data;
    }

    public List<ReserveResult> getData() {
        return data;
    }

    /**
     * Outcome data and grouping display state live side by side, so one object serves both as the
     * parsed result and as a row that knows whether to show a group header or underline.
     */
    public static class ReserveResult extends Entry implements ISubscribeResultGroup, ISessionType {
        private String customMsgEN;
        private String errorCode;
        private long startTime;
        private String customMsg;
        private String message;
        /**
         * successCount and usePoints are kept as strings, so any arithmetic on them needs the
         * caller to parse them first.
         */
        private String successCount;

        private String groupTitle;
        /**
         * Boxed Boolean fields start as null; unboxing a getter result into a boolean before the
         * matching setter has run throws NullPointerException.
         */
        private Boolean isShowGroupTitle;
        private Boolean isShowGroupUnderline;

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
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

        /**
         * Writes the isSuccess field declared further down; field declarations sit among the
         * methods here, which Java allows.
         */
        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setUsePoints(String usePoints) {
            this.usePoints = usePoints;
        }

        public String getUsePoints() {
            return usePoints;
        }

        /**
         * 是否成功
         */
        private boolean isSuccess;
        /**
         * 使用的点数
         */
        private String usePoints;

        @Override
        public void setIsShowGroupUnderline(Boolean isShowGroupUnderline) {
            this.isShowGroupUnderline = isShowGroupUnderline;
        }

        @Override
        public Boolean getIsShowGroupUnderline() {
            return isShowGroupUnderline;
        }

        @Override
        public void setIsShowGroupTitle(Boolean isShowGroupTitle) {
            this.isShowGroupTitle = isShowGroupTitle;
        }

        @Override
        public Boolean isShowGroupTitle() {
            return isShowGroupTitle;
        }

        /**
         * Reads isSuccess, which defaults to false, so a result whose flag was never set reads as
         * unsuccessful.
         */
        @Override
        public
        boolean getIsSuccess() {
            return isSuccess;
        }

        @Override
        public void setGroupTitle(String title) {
           this.groupTitle = title;
        }

        @Override
        public String getGroupTitle() {
            return groupTitle;
        }

        public void setCustomMsgLocal(String customMsgLocal) {
            this.customMsgLocal = customMsgLocal;
        }

        public String getCustomMsgLocal() {
            return customMsgLocal;
        }

        private String customMsgLocal;

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        private String errorDesc;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Here sessionType and sessionValue are two independent fields, unlike the shared key
         * field behind the session value in RecentData.
         */
        private int sessionType;
        private String sessionValue;

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public void setSessionValue(String sessionValue) {
            this.sessionValue = sessionValue;
        }

        public int getSessionType() {
            return sessionType;
        }

        public String getSessionValue() {
            return sessionValue;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setCustomMsg(String customMsg) {
            this.customMsg = customMsg;
        }

        public String getCustomMsg() {
            return customMsg;
        }
    }
}
