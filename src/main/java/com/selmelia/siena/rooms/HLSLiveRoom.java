/*
 * Plays the teacher's live stream as HLS through an IjkVideoView and reports player state to a
 * RoomCallback. When the coordinator joins, the stream URL is fetched over HTTP, the host's view
 * is handed to the callback, and reloadVideo starts playback. Player listeners drive recovery:
 * completion restarts at once, and an error arms a delayed runnable that reloads only while the
 * coordinator is still in the room. A successful start cancels that runnable. The handler, the
 * coordinator flag and videoURL are shared by these callbacks, and close() tears everything down.
 */
package com.selmelia.siena.rooms;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selmelia.player.media.IjkVideoView;
import com.selmelia.siena.SienaConfig;
import com.selmelia.siena.UserInfo;
import com.selmelia.siena.apmlog.ApmLogDo;
import com.selmelia.siena.util.LogUploadUtils;
import com.selmelia.siena.util.okhttp.GenericsCallback;
import com.selmelia.siena.util.okhttp.JsonGenericsSerializator;
import com.selmelia.siena.util.okhttp.OkhttpUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HLSLiveRoom {

    private IjkVideoView video_view;
    /**
     * Set by onCoordinatorIn and cleared by onCoordinatorOut; palyError reloads only while it is
     * true.
     */
    private boolean coordinatorIsInRoom;
    private UserInfo hostInfo;//老師
    /**
     * Stays empty until initStreamUrl reads a StreamUrl; each reloadVideo plays whatever it holds
     * at that moment.
     */
    private String videoURL = "";
    /**
     * Last broadcast volume accepted by setClientAudioVolume, on the same scale the caller passes
     * in; it starts at 10.
     */
    private int volume = 10;
    private boolean receiveVideo = true;
    private Context context;
    private UserInfo userInfo;//學生
    private RoomBase.RoomCallback roomCallback;
    /**
     * Created in the constructor with no looper argument, so it posts to the constructing thread's
     * looper, which must exist.
     */
    private Handler handler;
    /**
     * Delay before a player error is acted on, which gives the player 5000 ms to recover and
     * report onStartSucceed first.
     */
    private final int PLAY_ERROR_TIMEOUT = 5 * 1000;   //ms

    /**
     * initPlayer must run before setPlayOnListener, because the listeners attach to the view it
     * creates.
     */
    public HLSLiveRoom(Context context, UserInfo userInfo, boolean isRoundVideo, RoomBase.RoomCallback roomCallback) {
        this.context = context;
        this.userInfo = userInfo;
        this.roomCallback = roomCallback;
        handler = new Handler();
        initPlayer(isRoundVideo);
        setPlayOnListener();
    }

    private void initPlayer(boolean isRoundVideo) {
        // Loads the native player libraries once per process before any IjkVideoView is built.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        video_view = new IjkVideoView(context, isRoundVideo);
    }

    void setPlayOnListener() {
        if(video_view != null) {
            // Preparing finishes the loading phase, so the callback is told to hide its loading
            // state.
            video_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    Log.d("HLSLiveRoom", "onPrepared");
                    //true 是 loading，false 停止
                    if (roomCallback != null) {
                        roomCallback.onPlayerLoading(false);
                    }
                }
            });
            video_view.setOnPlayState(new IjkVideoView.OnPlayState() {
                @Override
                public void onStartSucceed() {
                    Log.d("HLSLiveRoom", "onStartSucceed");
                    // Cancels any pending error handling armed by onError, so a recovery within
                    // the timeout never triggers a reload.
                    handler.removeCallbacks(playErrorRunable);
                    if (roomCallback != null) {
                        roomCallback.onPlayerLoading(false);
                        roomCallback.onPlayerStartSucceed();
                    }
                }
            });
            video_view.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Log.d("HLSLiveRoom", "onCompletion");
                    // Posting with no delay runs the restart after this listener returns, not
                    // inside the player callback.
                    handler.postDelayed(restartRunable, 0);
                }
            });
            video_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Log.d("HLSLiveRoom", "onError");
                    // Repeated errors post the same runnable again; it runs the timeout after each
                    // post unless a successful start removes it.
                    handler.postDelayed(playErrorRunable, PLAY_ERROR_TIMEOUT);
                    return false;
                }
            });
        }
    }

    Runnable playErrorRunable = new Runnable() {
        @Override
        public void run() {
            palyError();
        }
    };

    Runnable restartRunable = new Runnable() {
        @Override
        public void run() {
            reloadVideo();
        }
    };

    /**
     * Runs on the handler after the error timeout. It reports and reloads only if a callback
     * exists and the coordinator is still present. Either way it clears any further pending copies
     * of itself.
     */
    private void palyError() {
        if (roomCallback != null) {
            Log.d("HLSLiveRoom", "palyError");
            if (coordinatorIsInRoom) {
                ApmLogDo.getInstance().sendLog(3, 22, "ijkPlayer", "playError", "");
                roomCallback.onPlayerLoading(true);
                reloadVideo();
            }
        }
        handler.removeCallbacks(playErrorRunable);
    }

    /**
     * Fully stops and releases the current player before loading videoURL again, so each call
     * starts from a fresh player state. The callback is told that loading begins; onPrepared or
     * onStartSucceed later turns it off.
     */
    public void reloadVideo() {
        if(video_view != null) {
            Log.d("HLSLiveRoom", "reloadVideo");
            video_view.stopPlayback();
            video_view.release(true);
            video_view.stopBackgroundPlay();
            if (roomCallback != null) {
                roomCallback.onPlayerLoading(true);
            }
            video_view.setVideoURI(Uri.parse(videoURL));
            video_view.start();
        }
    }

    /**
     * Clearing the flag first means a later play error no longer reloads. The host's view is
     * handed back only if a host was recorded.
     */
    public void onCoordinatorOut() {
        coordinatorIsInRoom = false;
        if (roomCallback != null && hostInfo != null) {
            if(video_view != null) {
                roomCallback.onUserLeave(hostInfo, video_view);
            }
        }
    }

    /**
     * Records the host and asks the service for this student's stream info. The request is tagged
     * with this object so close() can cancel it. Both an HTTP error and an empty body end in
     * onGetStreamUrlFail; a non-empty body goes to initStreamUrl.
     */
    public void onCoordinatorIn(UserInfo uinfo) {
        coordinatorIsInRoom = true;
        hostInfo = uinfo;
        //get hls stream url
        String serviceURL = SienaConfig.LOG_SERVICE_URI + "/api/v1/livestream/" + userInfo.userId;
        OkhttpUtils.get().url(serviceURL).id(101).tag(this).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ApmLogDo.getInstance().sendLog(3, 22, "getLiveStream", "failed", "onError");
                HLSLiveRoom.this.onGetStreamUrlFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    ApmLogDo.getInstance().sendLog(3, 22, "getLiveStream", "failed", "response is null");
                    HLSLiveRoom.this.onGetStreamUrlFail();
                } else {
                    ApmLogDo.getInstance().sendLog(3, 22, "getLiveStream", "succeed", "");
                    //json
                    HLSLiveRoom.this.initStreamUrl(response);
                }
            }
        });
    }

    /**
     * Expects a body such as {"data":{"Delay":3,"StreamUrl":"..."}}. Delay goes to onMsgDelay, and
     * StreamUrl replaces videoURL; if StreamUrl is absent, the earlier URL is kept. An empty URL
     * reports failure. Otherwise the host view is announced and playback restarts, but only when
     * both the callback and hostInfo are set. A parse error is only logged, and no failure is
     * reported.
     */
    private void initStreamUrl(String strInfo) {
        try {
            JSONObject result = new JSONObject(strInfo);
            if (result != null) {
                LogUploadUtils.sendEvent("10", "65", "json", result.toString(), false);
                Log.d("siena", "getLiveStreamInfo:" + result);
                if (result.has("data")) {
                    if (result.getJSONObject("data").has("Delay")) {
                        int delay = result.getJSONObject("data").getInt("Delay");
                        if (roomCallback != null) {
                            roomCallback.onMsgDelay(delay);
                        }
                    }
                    if (result.getJSONObject("data").has("StreamUrl")) {
                        videoURL = result.getJSONObject("data").getString("StreamUrl");
                    }
                }

                if (TextUtils.isEmpty(videoURL)) {
                    onGetStreamUrlFail();
                } else {
                    if (roomCallback != null && hostInfo != null) {
                        roomCallback.onUserEnter(hostInfo, video_view);
                        reloadVideo();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores userId, since this room plays one stream, and returns the stored volume.
     */
    public int getClientAudioVolume(String userId) {
        return volume;
    }

    /**
     * Applies only while playing; otherwise it returns false and leaves the stored volume as it
     * was.
     */
    public boolean setClientAudioVolume(String userId, int broadcastVolume, int retainVolume) {
        boolean isOk = false;
        if(video_view != null) {
            if (video_view.isPlaying()) {
                isOk = true;
                volume = broadcastVolume;
                // The two 0–10 values are combined into the player's 0.0–1.0 level. With
                // broadcastVolume 10 and retainVolume 5, 10*5/10 = 5.0, then /10 gives 0.5; with
                // both at 10 it gives 1.0.
                float vol = (float) broadcastVolume * retainVolume / 10.0f;
                vol = vol / 10;
                /**
                 * level: 0.0f to 1.0f
                 */
                video_view.setVolume(vol);
            }
        }
        return isOk;
    }

    public boolean getClientVideoReceive(String userId) {
        return receiveVideo;
    }

    /**
     * Accepted only while playing. The flag is stored at once, but the render change is posted to
     * the main looper because it touches the view.
     */
    public boolean setClientVideoReceive(String userId, boolean retainVideo) {
        boolean isOk = false;
        if(video_view != null) {
            if (video_view.isPlaying()) {
                isOk = true;
                receiveVideo = retainVideo;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when the runnable runs, so a later call made before
                        // then decides which render mode is applied: 1 when receiving, 0
                        // otherwise.
                        if(receiveVideo) {
                            video_view.setRender(1);
                        } else {
                            video_view.setRender(0);
                        }
                    }
                });
            }
        }
        return isOk;
    }

    /**
     * Cancels any in-flight stream request first, so its callbacks cannot restart playback after
     * teardown.
     */
    public void close() {
        OkhttpUtils.getInstance().cancelTag(this);
        if(video_view != null) {
            video_view.stopPlayback();
            /*
             * 退出時釋放資源
             */
            video_view.release(true);
            video_view.stopBackgroundPlay();

            IjkMediaPlayer.native_profileEnd();
            // A pending error runnable is removed so it cannot reload after close.
            handler.removeCallbacks(playErrorRunable);
            LogUploadUtils.sendEvent("10", "59", "", "", false);//send if video_view not null
        }
    }

    /**
     * Reports failure through onError as a JSON object with service, code "650" and a message;
     * nothing is sent when no callback is set.
     */
    private void onGetStreamUrlFail() {
        if (roomCallback != null) {
            JSONObject info = new JSONObject();
            try {
                info.putOpt("service", "LobbyRoom");
                info.putOpt("code", "650");
                info.putOpt("msg", "get stream url failed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            roomCallback.onError(info);
        }
    }
}
