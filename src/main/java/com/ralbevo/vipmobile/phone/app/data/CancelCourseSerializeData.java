/*
 * Carries the values for a cancel request: lobbySn and sessionType as ints, startTime as text, a
 * clientSn string and an isCircle flag. It extends nothing and has only the implicit no-argument
 * constructor.
 */
package com.ralbevo.vipmobile.phone.app.data;

public class CancelCourseSerializeData{

    /**
     * An int here, while BookedCourseData.Data holds lobbySn as a String and startTime as a long,
     * so values copied across need type conversion.
     */
    private int lobbySn;
    private int sessionType;
    private String startTime;
    private String clientSn;
    private boolean isCircle;

    public int getLobbySn() {
        return lobbySn;
    }

    public void setLobbySn(int lobbySn) {
        this.lobbySn = lobbySn;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getClientSn() {
        return clientSn;
    }

    public void setClientSn(String clientSn) {
        this.clientSn = clientSn;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }
}
