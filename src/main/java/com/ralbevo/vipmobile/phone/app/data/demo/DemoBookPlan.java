/*
 * A Gson-mapped booking plan holding a client serial number, its encrypted form, a brand, a degree
 * and a schedule time, with plain getters and setters and no logic.
 */
package com.ralbevo.vipmobile.phone.app.data.demo;

import com.google.gson.annotations.SerializedName;

/**
 * 试听预约信息
 */
public class DemoBookPlan {

    @SerializedName("ClientSn")
    private int clientSn;
    @SerializedName("EncryptedClientSn")
    private String encryptedClientSn;
    @SerializedName("Brand")
    private int brand;
    /**
     * These JSON keys are lower-case while the three above are capitalized; Gson matches
     * SerializedName names case-sensitively, so each must match the payload exactly.
     */
    @SerializedName("degree")
    private String degree;
    @SerializedName("scheduleTime")
    private long scheduleTime;

    public int getClientSn() {
        return clientSn;
    }

    public void setClientSn(int clientSn) {
        this.clientSn = clientSn;
    }

    public String getEncryptedClientSn() {
        return encryptedClientSn;
    }

    public void setEncryptedClientSn(String encryptedClientSn) {
        this.encryptedClientSn = encryptedClientSn;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }
}
