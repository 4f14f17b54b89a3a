/*
 * Plain holder for one push server reply, filled through its setters; isSuccess starts false and
 * result stays raw JSON text that is not parsed here.
 */
package com.selmelia.pushserverlibrary.common.data;

/** Envelope of a push server answer: IsSuccess, reason and the result JSON text. */
public class PushResponseData {
    private boolean isSuccess;
    private String reason;
    private String result;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
