/*
 * Concrete live room that is both the room and its own LiveRoomEventListener. The getters return
 * false, or -1 for volume, and every setter returns false. close defers to RoomBase, and the event
 * handlers take no action.
 */
package com.selmelia.siena.rooms;

import android.content.Context;

import com.selmelia.siena.UserInfo;

import org.json.JSONObject;

/**
 * Being its own listener lets LiveRoomBase deliver events to this object without a separate
 * handler.
 */
public class LiveRoom extends LiveRoomBase implements LiveRoomBase.LiveRoomEventListener {

    public LiveRoom(Context context, UserInfo userInfo, RoomCallback roomCallback) {
        super(context, userInfo, roomCallback);
    }

    public void disconnect() {

    }

    public void createLiveRoomClient(JSONObject sdpInfo, boolean offerToReceiveVideo, boolean offerToReceiveAudio) {

    }

    private void receive(String token, String userToken, String mediaType, boolean action) {

    }

    public boolean getClientVideoReceive(String userId) {
        return false;
    }

    public boolean setClientVideoReceive(String userId, boolean receive) {
        return false;
    }

    public boolean getClientAudioReceive(String userId) {
        return false;
    }

    public boolean setClientAudioReceive(String userId, boolean receive) {
        return false;
    }

    /**
     * Returns -1, unlike HLSLiveRoom, which returns its stored volume.
     */
    public int getClientAudioVolume(String userId) {
        return -1;
    }

    public boolean setClientAudioVolume(String userId, int broadcastVolume, int retainVolume) {
        return false;
    }

    public boolean getVideoEnable() {
        return false;
    }

    public boolean setVideoEnable(boolean enabled) {
        return false;
    }

    /**
     * Adds no teardown of its own; all cleanup is whatever RoomBase.close does.
     */
    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onIceCandidate(JSONObject data) {

    }

    @Override
    public void onUserIn(JSONObject data) {

    }

    @Override
    public void onUserOut(JSONObject data) {

    }

    @Override
    public void onEnterRoomRes(JSONObject data) {

    }

    @Override
    public void onPlayRes(JSONObject data) {

    }

    @Override
    public void addSdpOffer(JSONObject data) {

    }

    @Override
    public void addSdpAnswer(JSONObject data) {
    }

    @Override
    public void onError(JSONObject data) {

    }

    @Override
    public void onRoomClosed(JSONObject data) {

    }
}
