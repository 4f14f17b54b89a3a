/*
 * Value holder for the user identity sent with requests, with a constructor and no setters.
 * UserTransferTool stores it in preferences and reads clientSn, token, deviceId and brandId from
 * it.
 */
package com.ralbevo.androidcore.apisdk.net;

/**
 * 请求时带上的用户标识
 */
public class UserTransferData {
    private int brandId;
    private boolean approve;
    private String clientSn;
    private String token;
    private int identity;
    private String deviceId;
    private String childClientSn;

    public UserTransferData(int brandId, boolean approve, String clientSn, String token, int identity,
                            String deviceId, String childClientSn) {
        this.brandId = brandId;
        this.approve = approve;
        this.clientSn = clientSn;
        this.token = token;
        this.identity = identity;
        this.deviceId = deviceId;
        this.childClientSn = childClientSn;
    }

    /**
     * Returns the int as text, e.g. 12 becomes "12", which is the form the brandId query parameter
     * takes.
     */
    public String getBrandId() {
        return String.valueOf(brandId);
    }

    public boolean isApprove() {
        return approve;
    }

    public String getClientSn() {
        return clientSn;
    }

    public String getToken() {
        return token;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * May be null. UserTransferTool.getDeviceId passes null on, and UniverseInterceptor then uses
     * DeviceInfo.DeviceID.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getChildClientSn() {
        return childClientSn;
    }
}
