/*
 * A plain holder of push registration settings. Every field except the Getui token and the
 * platform is written only through Builder, and the getters return the values as set, so unset
 * ones stay null or 0. The Builder wraps one instance from the start instead of copying at the
 * end.
 */
package com.selmelia.getuilibrary;

import com.selmelia.getuilibrary.data.PushConsts;

/**
 * What the push server needs to know about this install (saved with PushTools). Built with
 * Builder; the Getui token is set once the SDK gives one.
 */
public class PushConfigSetting {
    private String lang;
    private String brandId;
    private boolean isStage;
    private String pushHostUrl;
    private String deviceId;
    private String appVersion;
    private String clientSn;
    private String packageName;
    private String resultActivity;
    private int smallIcon;
    private int largeIcon;
    private String pushToDeviceOs;
    private String pushServerKey;
    /**
     * Fixed to the Getui platform constant from PushConsts; no setter changes it.
     */
    private String pushPlatform = PushConsts.INSTANCE.getPUSH_PLAT_FORM_GETUI();
    private String getuiToken;

    public String getLang() { return lang; }
    public String getBrandId() { return brandId; }
    public String getDeviceId() { return deviceId; }
    public String getAppVersion() { return appVersion; }
    public String getClientSn() { return clientSn; }
    public String getPackageName() { return packageName; }
    public String getResultActivity() { return resultActivity; }
    public int getSmallIcon() { return smallIcon; }
    public int getLargeIcon() { return largeIcon; }
    public String getPushToDeviceOs() { return pushToDeviceOs; }
    public String getPushServerKey() { return pushServerKey; }
    public String getPushPlatform() { return pushPlatform; }
    public String getGetuiToken() { return getuiToken; }
    /**
     * The only field with a public setter on the built object, so it can be filled in after
     * building.
     */
    public void setGetuiToken(String getuiToken) { this.getuiToken = getuiToken; }

    public static class Builder {
        /**
         * Each setter writes into this one instance and returns the builder for chaining.
         */
        private final PushConfigSetting s = new PushConfigSetting();

        public Builder setLang(String v) { s.lang = v; return this; }
        public Builder setBrandId(String v) { s.brandId = v; return this; }
        public Builder setIsStage(boolean v) { s.isStage = v; return this; }
        public Builder setPushHostUrl(String v) { s.pushHostUrl = v; return this; }
        public Builder setDeviceId(String v) { s.deviceId = v; return this; }
        public Builder setAppVersion(String v) { s.appVersion = v; return this; }
        public Builder setClientSn(String v) { s.clientSn = v; return this; }
        public Builder setPackageName(String v) { s.packageName = v; return this; }
        public Builder setResultActivity(String v) { s.resultActivity = v; return this; }
        public Builder setSmallIcon(int v) { s.smallIcon = v; return this; }
        public Builder setLargeIcon(int v) { s.largeIcon = v; return this; }
        public Builder setPushToDeviceOs(String v) { s.pushToDeviceOs = v; return this; }
        public Builder setPushServerKey(String v) { s.pushServerKey = v; return this; }

        /**
         * Returns the same instance every time, not a copy, so builder setters called afterwards
         * still change the returned settings.
         */
        public PushConfigSetting initPushSetting() { return s; }
    }
}
