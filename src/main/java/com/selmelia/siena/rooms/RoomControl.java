/*
 * Static wrappers for the room-related HTTP endpoints. Each builds a service URL from SienaConfig
 * and returns the parsed JSON from CommonUtils. Results come back directly rather than through
 * callbacks.
 */
package com.selmelia.siena.rooms;

import com.selmelia.siena.SienaConfig;
import com.selmelia.siena.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomControl {

    /**
     * An empty request body asks for all rooms. The cast throws ClassCastException if httpPost
     * returns something other than a JSONObject.
     */
    public static JSONObject getRoomInfoAll() {
        String serviceURI = SienaConfig.CAGLIARI_SERVER_URI + "/room/GetRoomInfo";
        String request = "";
        return (JSONObject) CommonUtils.httpPost(serviceURI, request);
    }

    /**
     * Sends a form body such as "roomId=a+b" for the room id "a b", since URLEncoder turns spaces
     * into "+". If UTF-8 encoding is reported unsupported, an empty JSONObject is returned.
     */
    public static JSONObject getRoomInfo(String roomId) {
        JSONObject result;
        try {
            String serviceURI = SienaConfig.CAGLIARI_SERVER_URI + "/room/GetRoomInfo";
            String key = URLEncoder.encode("roomId", "UTF-8");
            String val = URLEncoder.encode(roomId, "UTF-8");
            String request = key + "=" + val;
            result = (JSONObject) CommonUtils.httpPost(serviceURI, request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = new JSONObject();
        }
        return result;
    }

    /**
     * Unlike the room-info calls, this result is cast to JSONArray.
     */
    public static JSONArray readRecordList() {
        String serviceURI = SienaConfig.CAGLIARI_SERVER_URI + "/room/GetRecordedFiles";
        String request = "";
        return (JSONArray) CommonUtils.httpPost(serviceURI, request);
    }

    /**
     * The token is appended to the path as-is, so it must already be URL-safe.
     */
    public static JSONObject getRecordedFileList(String toKen) {
        String serviceURI = SienaConfig.LOG_SERVICE_URI + "/api/v2/records/" + toKen;
        return CommonUtils.httpGet2(serviceURI);
    }

    public static JSONObject getLiveRoomInfo(String token) {
        String serviceURI = SienaConfig.LOG_SERVICE_URI + "/api/v1/rooms/info/" + token;
        return CommonUtils.httpGet2(serviceURI);
    }

    /**
     * The same endpoint HLSLiveRoom calls asynchronously when the coordinator joins.
     */
    public static JSONObject getLiveStreamUrl(String token) {
        String serviceURI = SienaConfig.LOG_SERVICE_URI + "/api/v1/livestream/" + token;
        return CommonUtils.httpGet2(serviceURI);
    }

    public static JSONObject getMaterials(String sessionRoomId) {
        String serviceURI = SienaConfig.MILANO_SERVER_URI + "/materials/" + sessionRoomId + "/index.json";
        return CommonUtils.httpGet2(serviceURI);
    }

    /**
     * The language value goes into the query string without encoding.
     */
    public static JSONObject getHelpsInfo(String language) {
        String serviceURI = SienaConfig.LOG_SERVICE_URI + "/tutormeetplus/webapi/1/consoleplusapi/helps/user?Language=" + language;
        return CommonUtils.httpGet2(serviceURI);
    }

    public static JSONObject getMemberInfo(String token) {
        String serviceURI = SienaConfig.LOG_SERVICE_URI + "/tutormeetplus/webapi/1/enterRoom/memberInfo/" + token;
        return CommonUtils.httpGet2(serviceURI);
    }

}
