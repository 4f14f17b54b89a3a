/*
 * Keeps one process-wide settings object for the push server code. The two device tokens are read
 * once from the private "PushSetting" preferences and written back only by saveData, while the
 * user and device values come from a PushConfigSetting loaded once at construction. getPushHost
 * picks the server from the current host type on each call, and exit wipes the stored tokens and
 * drops the singleton.
 */
package com.selmelia.pushserverlibrary.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmelia.getuilibrary.PushConfigSetting;
import com.selmelia.getuilibrary.data.PushConsts;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;

/**
 * Push library settings: the device tokens are kept in the "PushSetting" preferences; the user and
 * device values come from the push settings getuilibrary saved (PushTools); the host follows the host type.
 */
public class PushSetting {
    private static PushSetting instance;
    private final SharedPreferences sp;
    private final PushConfigSetting config;
    private String gcmToken, getuiToken;

    /**
     * Created lazily under a lock, keeping the application context so the singleton never holds on
     * to an Activity.
     */
    public static synchronized PushSetting getInstance(Context context) {
        if (instance == null) {
            instance = new PushSetting(context.getApplicationContext());
        }
        return instance;
    }

    private PushSetting(Context context) {
        sp = context.getSharedPreferences("PushSetting", Context.MODE_PRIVATE);
        // Missing keys give null tokens, as on first run or right after exit.
        gcmToken = sp.getString("gcmToken", null);
        getuiToken = sp.getString("getuiToken", null);
        PushConfigSetting saved = SharedPreferencesHelper.getObject(PushConsts.INSTANCE.getPUSHSETTING(), PushConfigSetting.class);
        // Read only here, so values getuilibrary saves later are not seen until a new instance is
        // built.
        config = saved == null ? new PushConfigSetting() : saved;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public String getGetuiToken() {
        return getuiToken;
    }

    /**
     * Changes memory only; the value reaches the preferences on the next saveData.
     */
    public void setGetuiToken(String getuiToken) {
        this.getuiToken = getuiToken;
    }

    public void saveData() {
        sp.edit().putString("gcmToken", gcmToken).putString("getuiToken", getuiToken).apply();
    }

    /** Clears the stored tokens (e.g. on a language change) so the device registers again. */
    public void exit() {
        sp.edit().clear().apply();
        // Holders of the old instance keep its in-memory tokens, while the next getInstance builds
        // a fresh one from the emptied preferences.
        instance = null;
    }

    public String getPushHost() {
        // Host type 3 selects the stage host; every other value gives production.
        return HostManager.getInstance().getHostType() == 3 ? PushConsts.INSTANCE.getPUSH_HOST_STAGE() : PushConsts.INSTANCE.getPUSH_HOST_PRODUCTION();
    }

    public String getDeviceId() {
        return config.getDeviceId();
    }

    public String getClientSn() {
        return config.getClientSn();
    }

    public String getLang() {
        return config.getLang();
    }

    public String getBrandId() {
        return config.getBrandId();
    }

    public String getAppVersion() {
        return config.getAppVersion();
    }
}
