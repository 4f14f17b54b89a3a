/*
 * Serializes a list of per-user media settings into one JSON object keyed by user id, the shape
 * used to report several users' video, audio and volume state at once.
 */
package com.selmelia.siena.course.struct;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMedia {

    public String userId;
    public boolean video;
    public boolean audio;
    public int vol;

    /**
     * A list holding user "u1" with video true, audio false and vol 5 gives
     * {"u1":{"video":true,"audio":false,"vol":5}}. If two entries share a userId, the later one
     * replaces the earlier. An empty list gives an empty object.
     */
    public static JSONObject toJSONObject(List<UserMedia> list) {
        JSONObject object = new JSONObject();
        for (UserMedia m : list) {
            JSONObject value = new JSONObject();
            try {
                value.put("video", m.video);
                value.put("audio", m.audio);
                value.put("vol", m.vol);
                object.put(m.userId, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

}
