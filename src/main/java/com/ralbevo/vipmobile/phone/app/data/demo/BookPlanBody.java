/*
 * Request body for the open demo class slots: each field goes out under the JSON key named in its
 * SerializedName annotation, and every field is set through setters only.
 */
package com.ralbevo.vipmobile.phone.app.data.demo;

import com.google.gson.annotations.SerializedName;

/**
 * 查询demo课可预约时段的请求：学员、品牌和查询的起止时间
 */
public class BookPlanBody {
    @SerializedName("EncryptedClientSn")
    private String encryptedClientSn;
    @SerializedName("Brand")
    private int brand;
    @SerializedName("StartTime")
    private long startTime;
    @SerializedName("EndTime")
    private long endTime;

    public void setEncryptedClientSn(String encryptedClientSn) {
        this.encryptedClientSn = encryptedClientSn;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
