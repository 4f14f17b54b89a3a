/*
 * Abstract base for live rooms that adds an event listener slot and the known participants to
 * RoomBase. Events come through a socket.io Emitter.Listener, and subclasses receive them through
 * LiveRoomEventListener, one method for each event kind.
 */
package com.selmelia.siena.rooms;

import android.content.Context;

import com.selmelia.siena.UserInfo;

import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LiveRoomBase extends RoomBase {
    protected LiveRoomEventListener liveRoomEventListener;
    /**
     * Public, so callers can read or replace the participant array directly.
     */
    public JSONArray existingParticipants;

    public LiveRoomBase(Context context, UserInfo userInfo, RoomBase.RoomCallback roomCallback) {
        super(context, userInfo, roomCallback);
    }

    public void setLiveRoomEventListener() {

    }

    private Emitter.Listener onNewLiveRoomMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };

    /**
     * Covers the signalling events of a live room: ICE candidates, users arriving and leaving,
     * replies to entering and playing, SDP offer and answer, errors, and room closure. Each gets
     * the event payload as a JSONObject.
     */
    public interface LiveRoomEventListener {
        void onIceCandidate(JSONObject jsonObject);

        void onUserIn(JSONObject jsonObject);

        void onUserOut(JSONObject jsonObject);

        void onEnterRoomRes(JSONObject jsonObject);

        void onPlayRes(JSONObject jsonObject);

        void addSdpOffer(JSONObject jsonObject);

        void addSdpAnswer(JSONObject jsonObject);

        void onError(JSONObject jsonObject);

        void onRoomClosed(JSONObject jsonObject);
    }
}
