/*
 * Wraps one RTMP NetConnection per room and turns its events into calls on the static
 * ListenerObject's interfaces. A constructor comes first, then start, which stores the hosts and
 * whiteboard and connects in the background; the Success status then runs openRoom, which relies
 * on the whiteboard handler and session params being set by then. After that, chat, page and mic
 * requests go to the server through call, while pause, resume, receiveVideo, volume and close walk
 * netStreamItems. Page turns are drawn locally from the loaded material as well as sent to the
 * server.
 */
package com.selmelia.sessionroommodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import com.smaxe.uv.ObjectEncoding;
import com.smaxe.uv.amf.ClassObject;
import com.smaxe.uv.client.rtmp.INetConnection;
import com.smaxe.uv.client.rtmp.NetConnection;
import com.smaxe.uv.client.rtmp.NetStream;
import com.selmelia.sessionroommodule.WhiteboardController.WhiteboardHandler;
import com.selmelia.whiteboardmodule.WhiteboardContainer;

import org.json.JSONObject;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * RTMP connection to a session room (the live room; PlaybackConnection extends it for recorded
 * sessions). start() connects with the login params; the connection status goes to the UI:
 * "NetConnection.Connect.Success" as NotifyMsg(CONNECT_SUCCESS), a failed or rejected connect as
 * errorCode(0), a closed one as errorCode(2). Once connected, the live room loads the material's
 * pages (aftersession/1/getmaterialurl, as the playback does) onto the whiteboard, opens the
 * microphone of a student (a watching parent sends nothing) and reports the room ready. The
 * static fields are shared with the decoders and the UI.
 */
public class Connection implements INetConnection.IListener {
    public static boolean DEBUG = false;
    public static boolean DEBUG_STREAMING = false;
    /**
     * Replaced by every constructor call, so the newest Connection's listener is the one all
     * readers see.
     */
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
    protected WhiteboardContainer whiteboardContainer;
    public NetConnection netConnection;
    private WhiteboardHandler whiteboardHandler;
    private String picUrl;
    /**
     * Index of the page shown, starting at 0; only showPage changes it.
     */
    private int currentPage;
    /**
     * The same list object for the connection's whole life; getNetStreamItems returns this list
     * itself, not a copy.
     */
    protected final ArrayList<NetStreamItem> netStreamItems = new ArrayList<>();

    /**
     * Copies the session identity and RTMP URL from params; the other constructor leaves them all
     * null.
     */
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
        // The login callback is attached only when both are non-null, so a null one never
        // overwrites an earlier callback.
        if (listenerObject != null && loginCallback != null) listenerObject.loginCallback = loginCallback;
    }

    /**
     * Takes the hosts from init and connects on another thread (the live whiteboard comes through
     * the room's shared objects).
     */
    public void start(WhiteboardContainer whiteboardContainer, TutorMeetInit init) {
        // These hosts are static, so they apply to every Connection and must be set before
        // loadMaterial builds its URL.
        TutorMeetConstants.MOB_API_HOST = init.mobApiHost;
        TutorMeetConstants.MATERIAL_HOST = init.materialHost;
        TutorMeetConstants.LOG_HOST = init.logHost;
        this.whiteboardContainer = whiteboardContainer;
        whiteboardHandler = new WhiteboardHandler(whiteboardContainer);
        netConnection = new NetConnection();
        netConnection.configuration().put("IOTimeout", 60);
        netConnection.configuration().put("inactivityTimeout", 70);
        netConnection.objectEncoding(ObjectEncoding.AMF3);
        netConnection.client(new ClientHandler(this));
        // Registered before connecting, so the first status event already reaches onNetStatus.
        netConnection.addEventListener(this);
        // start returns at once; the outcome arrives only through onNetStatus.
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
        // Every item with a matching userName and an AVReceiver video is attached, so duplicate
        // names all attach to the same view.
        for (NetStreamItem item : netStreamItems) {
            if (item.userName.equals(userName) && item.netStream.getVideo() instanceof AVReceiver) {
                ((AVReceiver) item.netStream.getVideo()).attachVideoView(videoView);
            }
        }
    }

    /** Stops showing the room (the streams keep their place); true when done. */
    public boolean pause() {
        // isPaused is set on the receiver as well as pausing the stream, and resume undoes both.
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
        // Receivers are released before their streams close; once the list is cleared and
        // netConnection is null, call() sends nothing.
        for (NetStreamItem item : netStreamItems) {
            if (item.netStream.getVideo() instanceof AVReceiver) ((AVReceiver) item.netStream.getVideo()).release();
            item.netStream.close();
        }
        netStreamItems.clear();
        if (mic != null) mic.release();
        mic = null;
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
        // The page is shown locally only when one exists before it, but the server is told either
        // way, so on page 0 only the call goes out.
        if (currentPage > 0) showPage(currentPage - 1);
        call("gotoPrePageFromClient");
    }

    public void gotoNextPage() {
        // With 3 pages, moving from page 2 fails 2 + 1 < 3, so nothing changes locally but the
        // call is still sent.
        if (currentPage + 1 < whiteboardHandler.pages.length) showPage(currentPage + 1);
        call("gotoNextPageFromClient");
    }

    /** Shows a material page on the whiteboard and tells the UI its number. */
    private void showPage(int page) {
        currentPage = page;
        // page must lie inside the pages array filled by loadMaterial.
        WhiteboardHandler.Page shown = whiteboardHandler.pages[page];
        WhiteboardHandler.whiteboardObj picture = whiteboardHandler.new whiteboardObj();
        // Width and height come from the page, and the picture URL is picUrl plus the page's file
        // name, so ".../pics/" and "p1.jpg" give ".../pics/p1.jpg".
        Object[] property = {5, 4, "0", shown.width, shown.height, picUrl + shown.pageImageName, 1, -1, 0};
        // Only the first property.length slots of picture.property are overwritten.
        System.arraycopy(property, 0, picture.property, 0, property.length);
        whiteboardHandler.clearWhiteboard();
        whiteboardHandler.addChild("0", "10", picture);
        whiteboardHandler.setCurrentPageNum(page);
        // listenerObject must be set here; only its pagesInterface may be null.
        if (listenerObject.pagesInterface != null) listenerObject.pagesInterface.pageNumberChange(page);
    }

    /** The material's pages (picture file and size each) from the list the material URL names. */
    private boolean loadMaterial() {
        try {
            // Form body with each value URL-encoded as UTF-8; a null value throws and ends in the
            // catch, returning false.
            String data = "sessionSn=" + URLEncoder.encode(sessionSn, "UTF-8")
                    + "&sessionRoomId=" + URLEncoder.encode(sessionRoomId, "UTF-8")
                    + "&compStatus=" + URLEncoder.encode(connectionParams.compStatus, "UTF-8")
                    + "&materialSn=" + URLEncoder.encode(connectionParams.materialSn, "UTF-8");
            // The reply's data object must hold picUrl and pptUrl, and a missing key throws and
            // gives false.
            JSONObject urls = new JSONObject(com.selmelia.sessionroommodule.Utilities.Http.post(TutorMeetConstants.WEB_PROTOCOL + "://"
                    + TutorMeetConstants.MOB_API_HOST + "/mobcommon/webapi/aftersession/1/getmaterialurl", data)).getJSONObject("data");
            picUrl = urls.getString("picUrl");
            NodeList files;
            try (InputStream in = new URL(urls.getString("pptUrl")).openStream()) {
                // pptUrl names an XML list in which each file element is one page, in document
                // order.
                files = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("file");
            }
            // Called before the loop writes pages[0] to pages[n-1].
            whiteboardHandler.setNumOfPage(files.getLength());
            for (int i = 0; i < files.getLength(); i++) {
                // name is required, since a missing one throws, while w and h are read only when
                // present, so a page without them keeps its earlier size.
                whiteboardHandler.pages[i].pageImageName = files.item(i).getAttributes().getNamedItem("name").getNodeValue();
                if (files.item(i).getAttributes().getNamedItem("w") != null)
                    whiteboardHandler.pages[i].width = Integer.parseInt(files.item(i).getAttributes().getNamedItem("w").getNodeValue());
                if (files.item(i).getAttributes().getNamedItem("h") != null)
                    whiteboardHandler.pages[i].height = Integer.parseInt(files.item(i).getAttributes().getNamedItem("h").getNodeValue());
            }
            // A list with no file elements counts as failure, so openRoom never shows an empty
            // board.
            return files.getLength() > 0;
        } catch (Exception e) {
            // Any network, JSON, XML or number error ends here as false.
            return false;
        }
    }

    /** Sends or stops the user's camera. */
    public void publishVideo(boolean publish) {
        call("publishVideoFromClient", publish);
    }

    /** Receives the room's video streams or stops them (audio goes on). */
    public void receiveVideo(boolean receive) {
        // Only streams already in the list are changed.
        for (NetStreamItem item : netStreamItems) item.netStream.receiveVideo(receive);
    }

    public void mute() {
        // mute and unmute only send the mic state to the server; neither touches mic.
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
        // Matches on publishName, not userName, and the two can differ once publishName is
        // changed; streams without an AVReceiver are skipped.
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
        // True when either Bluetooth A2DP or SCO audio is on.
        return am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
    }

    /** The live room once connected: the material's first page, the student's microphone, ready. */
    private void openRoom() {
        // A failed material load stops the setup with error 512, so no page, microphone or ready
        // signal follows.
        if (!loadMaterial()) {
            if (listenerObject.errorMsgInterface != null) listenerObject.errorMsgInterface.errorCode(512);
            return;
        }
        if (listenerObject.pagesInterface != null) listenerObject.pagesInterface.updateTotalPageNumber(whiteboardHandler.pages.length);
        showPage(0);
        // Created only once, and never for lobby sessions or parent-monitor classes, for which mic
        // stays null.
        if (mic == null && !connectionParams.lobbySession && !TutorMeetConstants.CLASS_TYPE_PARENT_MONITOR.equals(connectionParams.classType)) {
            // Mono 16-bit at the session's sample rate, with the smallest buffer AudioRecord
            // accepts.
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, connectionParams.audioSampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(connectionParams.audioSampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        }
        // Sent last, after the first page and the microphone are in place.
        if (listenerObject.remoteControlInterface != null) listenerObject.remoteControlInterface.isLoadingFinish(true);
    }

    @Override
    public void onNetStatus(INetConnection connection, Map<String, Object> info) {
        Object code = info.get("code");
        // Events arriving with no listener object are dropped.
        if (listenerObject == null) return;
        // CONNECT_SUCCESS is sent before the room is set up, so the UI hears of it before the
        // ready signal.
        if ("NetConnection.Connect.Success".equals(code)) {
            if (listenerObject.remoteControlInterface != null)
                listenerObject.remoteControlInterface.NotifyMsg(RemoteControlInterface.CONNECT_SUCCESS);
            // The playback connection has a NetConnection of its own and sets up its room itself.
            if (connection == netConnection) openRoom();
        } else if (listenerObject.errorMsgInterface != null) {
            // Codes other than Closed, Failed and Rejected are ignored here.
            if ("NetConnection.Connect.Closed".equals(code)) listenerObject.errorMsgInterface.errorCode(2);
            else if ("NetConnection.Connect.Failed".equals(code) || "NetConnection.Connect.Rejected".equals(code))
                listenerObject.errorMsgInterface.errorCode(0);
        }
    }

    /**
     * Asynchronous, IO and security errors are not passed on; in this class only onNetStatus
     * reports problems.
     */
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
