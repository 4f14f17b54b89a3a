package com.selmelia.sessionroommodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.view.SurfaceView;

import com.smaxe.uv.ObjectEncoding;
import com.smaxe.uv.amf.ClassObject;
import com.smaxe.uv.client.rtmp.INetConnection;
import com.smaxe.uv.client.rtmp.NetConnection;
import com.smaxe.uv.client.rtmp.NetStream;
import com.selmelia.whiteboardmodule.WhiteboardContainer;

import java.util.ArrayList;
import java.util.Map;

/**
 * RTMP connection to a session room (the live room; PlaybackConnection extends it for recorded
 * sessions). start() connects with the login params; the connection status goes to the UI:
 * "NetConnection.Connect.Success" as NotifyMsg(CONNECT_SUCCESS), a failed or rejected connect as
 * errorCode(0), a closed one as errorCode(2). The static fields are shared with the decoders and
 * the UI.
 */
public class Connection implements INetConnection.IListener {
    public static boolean DEBUG = false;
    public static boolean DEBUG_STREAMING = false;
    public static ListenerObject listenerObject;
    public static int roomType;
    /** The consultant's video is drawn with an AR mask (consultantMask) over it. */
    public static boolean ARMaskMode = false;
    public static ConsultantMask consultantMask;

    /** Draws the AR mask for a video frame. */
    public interface ConsultantMask {
        void draw(Canvas canvas, Bitmap frame);
    }

    /** The stream of one user in the room. */
    public static class NetStreamItem {
        public NetStream netStream;
        public String userName;
        /** The name the stream is published under. */
        public String publishName;

        public NetStreamItem(NetStream netStream, String userName) {
            this.netStream = netStream;
            this.userName = userName;
            publishName = userName;
        }

        /** Playback volume of the stream, 0..10 (5 is normal). */
        public int getVolumeLevel() {
            return netStream.getVideo() instanceof AVReceiver ? ((AVReceiver) netStream.getVideo()).getGainLevel() : 5;
        }

        public String getDisplayName() {
            return userName == null ? "" : userName;
        }
    }

    /** The published microphone; null while the user sends no audio. */
    public AudioRecord mic;
    private int microphoneGain = 5;

    protected Context context;
    protected ConnectionParams connectionParams;
    protected ClassObject paramsObject;
    protected String sessionSn;
    protected String sessionRoomId;
    protected String connectUrl;
    public NetConnection netConnection;
    protected final ArrayList<NetStreamItem> netStreamItems = new ArrayList<>();

    public Connection(ConnectionParams params, Context context, ListenerObject listenerObject, LoginInterface loginCallback) {
        this(context, listenerObject, loginCallback);
        connectionParams = params;
        paramsObject = params.getParams();
        sessionSn = params.sessionSn;
        sessionRoomId = params.sessionRoomId;
        connectUrl = params.getRtmpUrl();
    }

    public Connection(Context context, ListenerObject listenerObject, LoginInterface loginCallback) {
        this.context = context;
        Connection.listenerObject = listenerObject;
        if (listenerObject != null && loginCallback != null) listenerObject.loginCallback = loginCallback;
    }

    /**
     * Takes the hosts from init and connects on another thread (the live whiteboard comes through
     * the room's shared objects).
     */
    public void start(WhiteboardContainer whiteboardContainer, TutorMeetInit init) {
        TutorMeetConstants.MOB_API_HOST = init.mobApiHost;
        TutorMeetConstants.MATERIAL_HOST = init.materialHost;
        TutorMeetConstants.LOG_HOST = init.logHost;
        netConnection = new NetConnection();
        netConnection.configuration().put("IOTimeout", 60);
        netConnection.configuration().put("inactivityTimeout", 70);
        netConnection.objectEncoding(ObjectEncoding.AMF3);
        netConnection.client(new ClientHandler(this));
        netConnection.addEventListener(this);
        new Thread(() -> netConnection.connect(connectUrl, paramsObject), "Connection").start();
    }

    public static String readVersion() {
        return "2.1.31";
    }

    public ArrayList<NetStreamItem> getNetStreamItems() {
        return netStreamItems;
    }

    /** Shows userName's video in videoView. */
    public void attachVideoView(String userName, SurfaceView videoView) {
        for (NetStreamItem item : netStreamItems) {
            if (item.userName.equals(userName) && item.netStream.getVideo() instanceof AVReceiver) {
                ((AVReceiver) item.netStream.getVideo()).attachVideoView(videoView);
            }
        }
    }

    /** Stops showing the room (the streams keep their place); true when done. */
    public boolean pause() {
        for (NetStreamItem item : netStreamItems) {
            if (item.netStream.getVideo() instanceof AVReceiver) ((AVReceiver) item.netStream.getVideo()).isPaused = true;
            item.netStream.pause();
        }
        return true;
    }

    public boolean resume() {
        for (NetStreamItem item : netStreamItems) {
            if (item.netStream.getVideo() instanceof AVReceiver) ((AVReceiver) item.netStream.getVideo()).isPaused = false;
            item.netStream.resume();
        }
        return true;
    }

    /** Leaves the room; closeType is why (e.g. 5 when the screen closes). */
    public void close(int closeType) {
        for (NetStreamItem item : netStreamItems) {
            if (item.netStream.getVideo() instanceof AVReceiver) ((AVReceiver) item.netStream.getVideo()).release();
            item.netStream.close();
        }
        netStreamItems.clear();
        if (netConnection != null) netConnection.close();
        netConnection = null;
    }

    /** Calls procedure on the room server (nothing while not connected). */
    private void call(String procedure, Object... args) {
        if (netConnection != null) netConnection.call(procedure, null, args);
    }

    public void sendMessage(String msg) {
        call("chatMsgFromClient", msg);
    }

    /** A preset phrase (its id and English text) to the consultant. */
    public void sendTalkToConsultant(String msgId, String msg) {
        call("talkToConsultantFromClient", msgId, msg);
    }

    public void sendTalkToIT(String msg) {
        call("talkToITFromClient", msg);
    }

    /** A preset help request (its id and English text) to the IT desk. */
    public void sendHelpMsgData(int helpFlag, String msg) {
        call("helpMsgFromClient", helpFlag, msg);
    }

    public void gotoPrePage() {
        call("gotoPrePageFromClient");
    }

    public void gotoNextPage() {
        call("gotoNextPageFromClient");
    }

    /** Sends or stops the user's camera. */
    public void publishVideo(boolean publish) {
        call("publishVideoFromClient", publish);
    }

    /** Receives the room's video streams or stops them (audio goes on). */
    public void receiveVideo(boolean receive) {
        for (NetStreamItem item : netStreamItems) item.netStream.receiveVideo(receive);
    }

    public void mute() {
        call("micStateFromClient", false);
    }

    public void unmute() {
        call("micStateFromClient", true);
    }

    public int getMicrophoneGain() {
        return microphoneGain;
    }

    public void setMicrophoneGain(int gain) {
        microphoneGain = gain;
    }

    /** Playback volume of the stream published as publishName. */
    public void setUserVolumeGain(String publishName, int gain) {
        for (NetStreamItem item : netStreamItems) {
            if (item.publishName.equals(publishName) && item.netStream.getVideo() instanceof AVReceiver)
                ((AVReceiver) item.netStream.getVideo()).setGainLevel(gain);
        }
    }

    public boolean checkWireHeadsetConnected() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    public boolean checkBluetoothHeadsetConnected() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
    }

    @Override
    public void onNetStatus(INetConnection connection, Map<String, Object> info) {
        Object code = info.get("code");
        if (listenerObject == null) return;
        if ("NetConnection.Connect.Success".equals(code)) {
            if (listenerObject.remoteControlInterface != null)
                listenerObject.remoteControlInterface.NotifyMsg(RemoteControlInterface.CONNECT_SUCCESS);
        } else if (listenerObject.errorMsgInterface != null) {
            if ("NetConnection.Connect.Closed".equals(code)) listenerObject.errorMsgInterface.errorCode(2);
            else if ("NetConnection.Connect.Failed".equals(code) || "NetConnection.Connect.Rejected".equals(code))
                listenerObject.errorMsgInterface.errorCode(0);
        }
    }

    @Override
    public void onAsyncError(INetConnection connection, String message, Exception e) {
    }

    @Override
    public void onIOError(INetConnection connection, String message) {
    }

    @Override
    public void onSecurityError(INetConnection connection, String message) {
    }
}
