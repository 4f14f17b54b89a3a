/*
 * Registers itself with a SocketIO connection as the whiteboard listener and reads the shape name
 * from each incoming message. Every recognized name currently reaches an empty case, so no message
 * has any effect.
 */
package com.selmelia.socketio.Binder;

import com.selmelia.socketio.EventInterfaces.WBInterface;
import com.selmelia.socketio.SocketIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板事件的綁定器
 */
public class WhiteboardBinder implements WBInterface {

    public WhiteboardBinder(SocketIO socketIO) {
        socketIO.setWbInterface(this);
    }


    @Override
    public void newWhiteboardMessage(Object jsonObject) {
        JSONObject json = (JSONObject) jsonObject;
        // Stays empty when shape or name is missing, so no case matches.
        String arg = "";
        try {
            arg = json.getJSONObject("shape").getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (arg) {
            case "LINE":
                break;

            case "CIRCLE":
                break;

            case "TRIANGLE":
                break;

            case "RECTANGLE":
                break;

            case "POINTER":
                break;

            case "MARKER":
                break;

            case "MOUSE":
                break;

            case "IMAGE":
                break;

            case "FREEHAND":
                break;
        }

    }
}
