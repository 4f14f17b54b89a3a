package com.selmelia.getuilibrary.data;

/** The push server's record of a registered token. */
public class PushRegisterResultData {
    private String AppId;
    private String PlatformId;
    private String Id;

    public String getAppId() {
        return AppId;
    }

    public String getPlatformId() {
        return PlatformId;
    }

    public String getId() {
        return Id;
    }
}
