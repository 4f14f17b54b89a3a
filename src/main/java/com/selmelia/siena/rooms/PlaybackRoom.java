/*
 * Plays back recorded session rooms using socket signalling and WebRTC. openFile requests the
 * current entry of snRoomIds. The "onOpenFileRes" reply creates a SessionEventLogPlayer for the
 * event log and, on the main thread, a PlaybackRoomClient whose offer is answered by "onPlayRes".
 * After that answer the event log plays and a timer thread asks for positions every 200 ms.
 * Replies are matched to clients by token, and positions and durations are shifted by the player's
 * offset before they reach the RoomCallback. "onPlayEnd" tears down the clients and opens the next
 * room until the list runs out, while close releases renderers, stops the timer and closes the
 * socket.
 */
package com.selmelia.siena.rooms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selmelia.siena.LogDotDo;
import com.selmelia.siena.SessionEventLogPlayer;
import com.selmelia.siena.SienaConfig;
import com.selmelia.siena.UserInfo;
import com.selmelia.siena.clients.PlaybackRoomClient;
import com.selmelia.siena.util.LogUploadUtils;
import com.selmelia.siena.wrapper.SocketIOWrapper;

import io.socket.emitter.Emitter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

public class PlaybackRoom extends RoomBase {

    /**
     * Handed to the event-log player, and cleared of drawn shapes after a seek.
     */
    private SocketIOWrapper socketIOWrapper;
    /**
     * Built asynchronously on looperExecutor after onOpenFileRes, so it can still be null when
     * early replies arrive; most handlers check it before use.
     */
    private SessionEventLogPlayer sessionEventLogPlayer;
    /**
     * One EGL context is shared by every remote renderer this room creates; close releases it.
     */
    private EglBase eglBase;

    /**
     * Loops while isPlaying, sending a getPosition request for each client every 200 ms; the
     * replies are handled in onGetPositionRes. Clearing isPlaying ends the loop after at most one
     * more sleep.
     */
    public class RoomTimer implements Runnable {
        @Override
        public void run() {
            while(isPlaying){
                getPosition();
                try {
                    // An interrupt only logs an event; the loop keeps going until isPlaying turns
                    // false.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUploadUtils.sendEvent("13", "413", "exception", e.toString(),true);
                }
            }
        }
    }
    /**
     * A Thread can be started only once, so it is started just for the first room's play response
     * (currentIdex 0) and later rooms reuse the running loop.
     */
    private Thread timer = new Thread(new RoomTimer());
    /**
     * True from construction so the timer loop runs as soon as it starts; cleared by close or when
     * the last room ends.
     */
    private boolean isPlaying = true;
    private String eventLogPath = "";
    /**
     * Index into snRoomIds of the room being played; onPlayEnd advances it.
     */
    private int currentIdex = 0;
    private List<String> snRoomIds;
    /**
     * Registers the playback, connect-error and connect handlers on socketIoBase, creates the
     * shared EGL context and keeps the room id list. Nothing is requested until openFile is
     * called.
     */
    public PlaybackRoom(Context context, UserInfo user, List<String> sessionRoomIdList, RoomCallback roomCallback, SocketIOWrapper socketIOWrapperParam) {
        super(context, user, roomCallback);
        socketIOWrapper = socketIOWrapperParam;
        socketIoBase.eventListener(new String[]{SienaConfig.TUTORMEETS_PLAYBACK, "connect_error", "connect"},
                new Emitter.Listener[]{onNewPlaybackMessage, onConnectError, onConnectSucceed});
        eglBase = EglBase.create();
        snRoomIds = sessionRoomIdList;
    }

    @Override
    public void close() {
        LogUploadUtils.sendEvent("13", "400", "", "",false);
        // For each client: stop it, disconnect it, dispose its factory and release its renderer.
        // The shared eglBase is released in the first pass and nulled, so later passes skip it.
        for (int i = 0; i < clients.size(); i++) {
            ((PlaybackRoomClient) clients.get(i)).stop();
            clients.get(i).disconnect();
            clients.get(i).disposeFactory();
            if (clients.get(i).remoteRender != null) {
                clients.get(i).remoteRender.release();
                clients.get(i).remoteRender = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
        }
        // Must be cleared before join, or the timer loop would never exit and join would block
        // forever; if the timer was never started, join returns at once.
        isPlaying = false;
        try {
            timer.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUploadUtils.sendEvent("13", "401", "exception", e.toString(),true);
        }
        // The socket is closed only after the timer has stopped, so no getPosition request goes
        // out on a closed socket.
        socketIoBase.close();
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
    }

    /**
     * On new playback message.
     */
    private io.socket.emitter.Emitter.Listener onNewPlaybackMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Dispatches on the "id" field of the first argument. Any JSONException ends handling
            // of that message and is reported as event 412.
            JSONObject jsonObject = (JSONObject) args[0];
            try {
                switch (jsonObject.getString("id")) {
                    case "onPlayRes":
                        LogUploadUtils.sendEvent("13", "414", "", "",false);
                        String token = jsonObject.getString("token");
                        SessionDescription sdpAnswer = new SessionDescription(SessionDescription.Type.ANSWER, jsonObject.getString("sdpAnswer"));
                        // The SDP answer goes only to the client whose token matches; replies with
                        // unknown tokens are ignored.
                        for(int i=0; i<clients.size();i++)
                        {
                            PlaybackRoomClient cc = (PlaybackRoomClient)clients.get(i);
                            if(cc.token.equals(token)){
                                cc.peerConnectionClient.setRemoteDescription(sdpAnswer);
                                cc.token = jsonObject.getString("token");
                                Log.d("siena", "-onPlayRes-");
                                break;
                            }
                        }

                        if(mRoomCallback != null)
                        {
                            if(sessionEventLogPlayer != null)
                                mRoomCallback.onGetDurationCallback(sessionEventLogPlayer.getDuration());
                        }
                        // With a non-zero offset, playback is restarted at event-log time 0, which
                        // seek turns into media time offset+0. For example, an offset of 3000
                        // sends position "3000".
                        if(sessionEventLogPlayer != null && sessionEventLogPlayer.offset != 0){
                            seek(0);
                        }
                        if(sessionEventLogPlayer != null)
                            sessionEventLogPlayer.play();
                        // Only the first room starts the timer; later rooms reach here with
                        // currentIdex above 0 while the thread is already running.
                        if(currentIdex == 0)
                            timer.start();

                        break;
                    case "onIceCandidate":
                        LogUploadUtils.sendEvent("13", "415", "", "",false);
                        JSONObject jsonIceCandidate = jsonObject.getJSONObject("candidate");
                        IceCandidate remoteIceCandidate = new IceCandidate(jsonIceCandidate.getString("sdpMid"), jsonIceCandidate.getInt("sdpMLineIndex"), jsonIceCandidate.getString("candidate"));
                        // skip UDP candidates when only TCP is allowed
                        if (SienaConfig.TCP_ONLY_CANDIDATE) {
                            // The candidate line is split on spaces, and any field equal to "udp"
                            // (ignoring case) drops the candidate by returning from call. For
                            // example, "candidate:1 1 UDP 2122 ..." is dropped.
                            String[] sArray = remoteIceCandidate.sdp.split(" ");
                            for (int i = 0; i < sArray.length; i++) {
                                if (sArray[i].toLowerCase().equals("udp"))
                                    return;
                            }
                        }
                        for (int i = 0; i < clients.size(); i++) {
                            if (clients.get(i).token.equals(jsonObject.getString("token"))) {
                                clients.get(i).peerConnectionClient.addRemoteIceCandidate(remoteIceCandidate);
                                Log.d("siena", "remote iceCandidate: " + remoteIceCandidate.sdp);
                                break;
                            }
                        }
                        break;
                    case "onOpenFileRes":
                        LogUploadUtils.sendEvent("13", "416", "", "",false);
                        Log.d("siena", "onOpenFileRes");
                        if(jsonObject.has("eventLogPath")){
                            // The first character of the path is removed before it is appended to
                            // PROTOCOL + server URI + "/". For example, "/logs/a" becomes
                            // ".../logs/a" rather than "...//logs/a".
                            eventLogPath = (String)jsonObject.get("eventLogPath");
                            // The player is built off this thread, so play below can proceed and
                            // later replies can arrive before it exists.
                            looperExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    String strServerIp = SienaConfig.PROTOCOL + SienaConfig.CAGLIARI_SERVER_URI + "/";
                                    sessionEventLogPlayer = new SessionEventLogPlayer(strServerIp + eventLogPath.substring(1), mRoomCallback, socketIOWrapper);
                                }
                            });
                        }
                        // The client is created even when the reply has no eventLogPath; taskId
                        // and token for it come from this message.
                        play(true, true, jsonObject, userInfo);
                        LogDotDo.getInstance().addSessionLog(userInfo, SienaConfig.LOG_EVENT_PLAYBACK, "Play");
                        break;
                    case "onSeekRes":
                        LogUploadUtils.sendEvent("13", "417", "", "",false);
                        Log.d("siena", "onSeekRes");
                        for (int i = 0; i < clients.size(); i++) {
                            if (clients.get(i).token.equals(jsonObject.getString("token"))) {
                                // The server reports media time, and subtracting the offset gives
                                // event-log time. For example, 5000 with an offset of 3000 gives
                                // 2000. Results below zero fall inside the offset and are ignored.
                                long position = jsonObject.getLong("position")-(sessionEventLogPlayer != null ? sessionEventLogPlayer.offset : 0);
                                Log.d("siena", "onSeekRes: position = " + position);
                                if(position < 0) break;
                                ((PlaybackRoomClient) clients.get(i)).position = position;
                                if (mRoomCallback != null)
                                    mRoomCallback.onPositionCallback(position);
                                if(sessionEventLogPlayer != null){
                                    sessionEventLogPlayer.updateTimestamp(position);
                                    // The event log is rewound to index 0 and the shapes are
                                    // cleared, so the display is rebuilt for the new timestamp
                                    // instead of keeping state from the old one.
                                    sessionEventLogPlayer.eventLogIndex = 0;
                                    socketIOWrapper.removeAllShaps();
                                }
                                break;
                            }
                        }
                        break;
                    case "onGetPositionRes":
                        for (int i = 0; i < clients.size(); i++) {
                            if (clients.get(i).token.equals(jsonObject.getString("token"))) {
                                // Same offset arithmetic as onSeekRes for the timer's periodic
                                // replies, but the event log is not rewound.
                                long position = jsonObject.getLong("position")-(sessionEventLogPlayer != null ? sessionEventLogPlayer.offset : 0);
                                if(position < 0) break;
                                ((PlaybackRoomClient) clients.get(i)).position = position;
                                if (mRoomCallback != null)
                                    mRoomCallback.onPositionCallback(position);
                                if(sessionEventLogPlayer != null){
                                    sessionEventLogPlayer.updateTimestamp(position);
                                }
                                break;
                            }
                        }
                        break;
                    case "onGetDurationRes":
                        LogUploadUtils.sendEvent("13", "418", "", "",false);
                        for (int i = 0; i < clients.size(); i++) {
                            if (clients.get(i).token.equals(jsonObject.getString("token"))) {
                                ((PlaybackRoomClient) clients.get(i)).duration = jsonObject.getLong("duration");
                                if (mRoomCallback != null)
                                    mRoomCallback.onGetDurationCallback(jsonObject.getLong("duration")-sessionEventLogPlayer.offset);
                                break;
                            }
                        }
                        break;
                    case "onPlayEnd":
                        LogUploadUtils.sendEvent("13", "419", "", "",false);
                        Log.d("siena", "onPlayEnd");
                        // With three room ids, the first two ends each open the next room. The
                        // third end leaves currentIdex at 3, stops the timer and reports the end.
                        currentIdex++;
                        if(currentIdex < snRoomIds.size()){
                            for (int i = 0; i < clients.size(); i++) {
                                ((PlaybackRoomClient) clients.get(i)).stop();
                                clients.get(i).disconnect();
                                clients.get(i).disposeFactory();
                                if (clients.get(i).remoteRender != null) {
                                    clients.get(i).remoteRender.release();
                                    clients.get(i).remoteRender = null;
                                }
                            }
                            // Clearing the list means later replies match only the next room's
                            // tokens. eglBase is kept because play builds the new renderers on it.
                            clients.clear();
                            openFile();
                        }
                        else{
                            isPlaying = false;
                            for (int i = 0; i < clients.size(); i++) {
                                if (clients.get(i).token.equals(jsonObject.getString("token"))) {
                                    if (mRoomCallback != null)
                                        mRoomCallback.onPlayEnd(sessionEventLogPlayer.getDuration());
                                    break;
                                }
                            }
                        }
                        break;
                    case "onError":
                        LogUploadUtils.sendEvent("13", "420", "json", "jsonObject",true);
                        if (mRoomCallback != null)
                            mRoomCallback.onError(jsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUploadUtils.sendEvent("13", "412", "exception", e.toString(),true);
            }
        }
    };

    /**
     * Runs on the main looper through a Handler, so the client joins clients only after this
     * method returns. createOffer starts the negotiation that onPlayRes completes, and each caller
     * shown passes true for both video and audio.
     */
    private void play(final boolean OfferToReceiveVideo, final boolean OfferToReceiveAudio, final JSONObject jsonObject, final UserInfo userInfo) {
        LogUploadUtils.sendEvent("13", "402", "userName", userInfo.name,false);
        final RoomBase room = this;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SurfaceViewRenderer remoteRender = new SurfaceViewRenderer(context);
                    remoteRender.init(eglBase.getEglBaseContext(), null);
                    PlaybackRoomClient playbackRoomClient = new PlaybackRoomClient(room, looperExecutor, context, eglBase, null, remoteRender, OfferToReceiveVideo, OfferToReceiveAudio);
                    playbackRoomClient.taskId = jsonObject.getString("taskId");
                    playbackRoomClient.token = jsonObject.getString("token");
                    playbackRoomClient.peerConnectionClient.createOffer();
                    clients.add(playbackRoomClient);
                    if(mRoomCallback != null)
                        mRoomCallback.onUserEnter(userInfo, remoteRender);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUploadUtils.sendEvent("13", "403", "exception", e.toString(),true);
                }
            }
        });

    }

    public  void openFile(){

        // Falls back to an empty id when the list is null or every room has been played.
        String strRoomFile="";
        if(snRoomIds != null && currentIdex < snRoomIds.size())
            strRoomFile = snRoomIds.get(currentIdex);

        if (mRoomCallback != null)
            mRoomCallback.onPlaySessionRoomId(strRoomFile);

        LogUploadUtils.setSessionId(strRoomFile);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject userObj = new JSONObject();
            userObj.put("name",userInfo.userId);
            userObj.put("role",userInfo.role);
            jsonObject.put("id",  "openFile");
            jsonObject.put("user", userObj);
            jsonObject.put("kmsIp",  userInfo.internalServer);
            jsonObject.put("filePath",  strRoomFile);
            // The task id is the current time in milliseconds, as a string. The server's reply
            // arrives as onOpenFileRes.
            jsonObject.put("taskId", "" + new Date().getTime());
            sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
            LogUploadUtils.sendEvent("13", "404", "json", userObj.toString(),false);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUploadUtils.sendEvent("13", "405", "exception", e.toString(),true);
        }
    }

    /**
     * Sends one pause request per current client, keyed by its token; no local state changes.
     */
    public void pause() {
        for(int i=0; i < clients.size(); i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id",  "pause");
                jsonObject.put("token", clients.get(i).token);
                sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
                LogUploadUtils.sendEvent("13", "406", "json", jsonObject.toString(),false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUploadUtils.sendEvent("13", "407", "exception", e.toString(),true);
            }
        }
    }

    /**
     * Sends one resume request per current client, keyed by its token.
     */
    public void resume(){
        for(int i=0;i<clients.size();i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", "resume");
                jsonObject.put("token", clients.get(i).token);
                sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
                LogUploadUtils.sendEvent("13", "408", "json", jsonObject.toString(),false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUploadUtils.sendEvent("13", "409", "exception", e.toString(),true);
            }
        }
    }

    /**
     * Takes event-log time and sends media time as a string. For example, seek(2000) with an
     * offset of 3000 sends "5000". This needs sessionEventLogPlayer to exist.
     */
    public void seek(long position) {
        for(int i=0;i<clients.size();i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", "seek");
                jsonObject.put("token", clients.get(i).token);
                jsonObject.put("position", "" + (sessionEventLogPlayer.offset+position));
                sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
                Log.d("siena", "seek " + position);
                LogUploadUtils.sendEvent("13", "410", "json", jsonObject.toString(),false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUploadUtils.sendEvent("13", "411", "exception", e.toString(),true);
            }
        }
    }

    /**
     * Asks for the duration of one stream; the reply is handled in onGetDurationRes.
     */
    private void getDuration(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "getDuration");
            jsonObject.put("token", token);
            sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the timer thread with one request per current client. The replies update
     * positions in onGetPositionRes.
     */
    private void getPosition() {
        for(int i=0;i<clients.size();i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", "getPosition");
                jsonObject.put("token", clients.get(i).token);
                sendRoomEvent(SienaConfig.TUTORMEETS_PLAYBACK, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
