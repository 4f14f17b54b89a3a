/*
 * Holds the three integers returned by a client-token registration. RegisterClientTokenTask fills
 * it with a default Gson, which matches JSON keys to these field names exactly, so renaming
 * PlatformId, Id or AppId changes which key is read.
 */
package com.selmelia.pushserverlibrary.common.data;

public class PushRegisterResultData {
    private int PlatformId;
    private int Id;
    private int AppId;

    public int getPlatformId() {
        return PlatformId;
    }

    public void setPlatformId(int platformId) {
        PlatformId = platformId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getAppId() {
        return AppId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    @Override
    public String toString() {
        return "PushRegisterResultData{" +
                "PlatformId=" + PlatformId +
                ", Id=" + Id +
                ", AppId=" + AppId +
                '}';
    }
}
