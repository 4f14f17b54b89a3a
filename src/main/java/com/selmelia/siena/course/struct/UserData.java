/*
 * Builds UserData objects, one participant's profile and media flags each, from JSON objects or
 * arrays of them. toList calls toValue for each array entry, and both log JSON errors rather than
 * throw, so callers always get a result back, possibly partial.
 */
package com.selmelia.siena.course.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    public String userId;
    public String name;
    public String role;
    public String sessionRoomId;
    public String relay;
    public String device;
    public String browser;
    public boolean camEnable;
    public String camFacing;
    public int globalVol;
    public boolean micMute;
    public boolean whiteboard;
    public boolean chat;

    /**
     * Keys are read in field order, and the first missing or wrong-typed key throws and ends
     * reading. Fields after it keep their Java defaults (null, false, 0), yet the partly filled
     * object is still returned. For example, an object without "device" gives userId through relay
     * set, device through chat left at defaults.
     */
    public static UserData toValue(JSONObject object) {
        UserData value = new UserData();
        try {
            value.userId = object.getString("userId");
            value.name = object.getString("name");
            value.role = object.getString("role");
            value.sessionRoomId = object.getString("sessionRoomId");
            value.relay = object.getString("relay");
            value.device = object.getString("device");
            value.browser = object.getString("browser");
            value.camEnable = object.getBoolean("camEnable");
            value.camFacing = object.getString("camFacing");
            value.globalVol = object.getInt("globalVol");
            value.micMute = object.getBoolean("micMute");
            value.whiteboard = object.getBoolean("whiteboard");
            value.chat = object.getBoolean("chat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Entries that are not JSON objects are logged and skipped; each object entry adds one
     * UserData, even if toValue could fill it only partly.
     */
    public static List<UserData> toList(JSONArray array) {
        List<UserData> list = new ArrayList<UserData>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                UserData m = UserData.toValue(object);
                list.add(m);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
