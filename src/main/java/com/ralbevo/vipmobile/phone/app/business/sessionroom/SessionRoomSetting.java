package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.content.Context;

import com.tutormobile.utils.SettingConstants;

/**
 * 教室设置：记住哪一节课已经检测到耳机(不再提示)
 */
public class SessionRoomSetting extends SettingConstants {
    private static final String CONNECTED_SESSION_SN = "CONNECTED_SESSION_SN";
    private static SessionRoomSetting instance;
    private String connectedSessionSn;

    private SessionRoomSetting(Context context) {
        super(context, "sessionroom_setting");
        connectedSessionSn = read(CONNECTED_SESSION_SN, "");
    }

    public static synchronized SessionRoomSetting getInstance(Context context) {
        if (instance == null) {
            instance = new SessionRoomSetting(context.getApplicationContext());
        }
        return instance;
    }

    public String getConnectedSessionSn() {
        return connectedSessionSn;
    }

    public void setConnectedSessionSn(String sessionSn) {
        connectedSessionSn = sessionSn;
    }

    public void save() {
        save(CONNECTED_SESSION_SN, connectedSessionSn);
        saveData();
    }
}
