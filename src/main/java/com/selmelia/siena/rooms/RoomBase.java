/*
 * Common base for room types. It holds connection, context and user fields, and it defines
 * RoomCallback, the single interface through which rooms report everything to the UI: presence,
 * chat, questionnaires, teaching materials, playback and errors. Static fields here are shared by
 * every room instance.
 */
package com.selmelia.siena.rooms;

import android.content.Context;
import android.view.View;

import com.selmelia.siena.UserInfo;
import com.selmelia.siena.course.struct.MediaStats;
import com.selmelia.siena.util.LooperExecutor;
import com.selmelia.siena.wrapper.struct.ChatMessage;
import com.selmelia.siena.wrapper.struct.PrivateChatMessage;
import com.selmelia.siena.wrapper.struct.Questionnaire;
import com.selmelia.socketio.SocketIoBase;

import java.util.List;

import org.json.JSONObject;

public abstract class RoomBase {

    /**
     * Static, so one token is shared by all rooms in the process.
     */
    public static String token;
    public SocketIoBase socketIoBase;
    public Context context;
    public UserInfo userInfo;
    public LooperExecutor looperExecutor;

    protected RoomCallback mRoomCallback;

    /**
     * Static, so a change made here applies to every room.
     */
    public static int micGainLevel = 5;//Default value

    private int connectErrorTimes = 0;

    private static final String FIELD_TRIAL_AUTOMATIC_RESIZE
            = "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/";

    public RoomBase(Context context, UserInfo userInfo, RoomCallback roomCallback) {

    }

    public void enterRoom(UserInfo userInfo) {

    }

    public void leaveRoom() {

    }

    public void sendRoomEvent(String channel, JSONObject params) {

    }

    public void close() {

    }

    /**
     * HLSLiveRoom uses onPlayerLoading for its loading spinner, onPlayerStartSucceed, onUserEnter
     * and onUserLeave with its video view, onMsgDelay and onError. The other methods serve the
     * remaining room types.
     */
    public interface RoomCallback {
        void onEnteredCallback();

        void onLeaveCallback();

        /**
         * The View is the display the implementation should show for that user, such as
         * HLSLiveRoom's video view.
         */
        void onUserEnter(UserInfo info, View view);

        void onUserLeave(UserInfo info, View view);

        void onSystemBroadcast(String message);

        void onQuestionnaireStart(Questionnaire.Detail questionnaire);

        void onQuestionnaireStop(Questionnaire.Result result);

        void onChatMessageUpdate(List<ChatMessage> chat);

        void onChatSilence(boolean enable);

        void onMateriaLock(boolean enable);

        void onMaterialTotalPageUpdate(int total);

        void onMaterialCurrentPageUpdate(int index);

        void onPositionCallback(long time);

        void onGetDurationCallback(long duration);

        void onPlaySessionRoomId(String sessionRoomId);

        void onCoordinatorIn(UserInfo userInfo);

        void onCoordinatorOut();

        void onForceRefresh();

        void onRoomClosed();

        void onRoomIsFull();

        void onUserSilenceStateChanged(boolean isBan);

        void onUserIsBanned();

        void onPeopleCount(int count);

        /**
         * HLSLiveRoom sends JSON objects with service, code and msg keys through this method.
         */
        void onError(JSONObject object);

        void onPrivateChatMsg(PrivateChatMessage privateChatMessage);

        void onMediaStats(MediaStats mediaStats);

        /**
         * true means loading has started and false means it has ended.
         */
        void onPlayerLoading(boolean isLoading);

        void onPlayerStartSucceed();

        void onPlayerOnError();

        void onMsgDelay(int delay);


        void onPlayEnd(long msec);
    }

    public void onPeerConnectionError(String code, String description) {
        if (mRoomCallback != null) {

        }
    }


    public void onMediaStats(MediaStats mediaStats) {

    }

}
