/*
 * Receives material events from a SocketIO connection and registers itself as that connection's
 * material listener when constructed. Each message is read as a JSONObject. When the action type
 * is FLIP, the position's h, s and v values are copied into public fields. ADD, REMOVE and UPDATE
 * are accepted but do nothing.
 */
package com.selmelia.socketio.Binder;

import com.selmelia.socketio.EventInterfaces.MaterialInterface;
import com.selmelia.socketio.SocketIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教材事件的綁定器
 */
public class MaterialBinder implements MaterialInterface {
    public int positionH;
    public int positionS;
    public int positionV;

    public MaterialBinder(SocketIO socketIO) {
        socketIO.setMaterialInterface(this);
    }


    @Override
    public void newMaterialMessage(Object jsonObject) {
        JSONObject json = (JSONObject) jsonObject;
        // If action or type is missing, the exception is printed and arg stays empty, so no case
        // matches.
        String arg = "";
        try {
            arg = json.getJSONObject("action").getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (arg) {
            case "FLIP":
                try {
                    // A missing key stops the copy partway, so the fields already read keep their
                    // new values and the rest keep their old ones.
                    positionH = json.getJSONObject("position").getInt("h");
                    positionS = json.getJSONObject("position").getInt("s");
                    positionV = json.getJSONObject("position").getInt("v");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "ADD":
                break;

            case "REMOVE":
                break;

            case "UPDATE":
                break;

        }

    }
}
