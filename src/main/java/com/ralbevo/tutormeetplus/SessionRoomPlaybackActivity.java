/*
 * Plays back a recorded tutoring session. The intent's session data supplies a user id, a
 * PlaybackClass bound to the whiteboard view opens the recording, and its AppLayerCallback events
 * drive the seek bar, time labels, video pane, chat list and error dialogs. Every callback that
 * touches views posts that work through runOnUiThread. A single tap on the root layout toggles the
 * top title and bottom control bar with slide animations, and AutoHideHandler hides both 8 seconds
 * after they were last shown. onCreate's call order matters: userInfo must exist before init
 * builds the chat adapter, and the views must be bound before startPlay hands the whiteboard to
 * the player.
 */
package com.ralbevo.tutormeetplus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmelia.siena.UserInfo;
import com.selmelia.siena.course.AppLayerCallback;
import com.selmelia.siena.course.PlaybackClass;
import com.selmelia.siena.util.HelperInfoUtils;
import com.selmelia.siena.wrapper.struct.ChatMessage;
import com.selmelia.whiteboardmodule.WhiteboardContainer;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.tutormeetplus.entity.TutorMeetPlusData;
import com.ralbevo.tutormeetplus.util.DialogUtils;
import com.ralbevo.tutormeetplus.util.TutorMeetHelper;
import com.ralbevo.tutormeetplus.views.SessionGestureListener;
import com.ralbevo.tutormeetplus.views.SessionLayout;
import com.ralbevo.tutormeetplus.views.chat.ChatBaseAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session room playback activity of TutorMeetPlus.
 */
public class SessionRoomPlaybackActivity extends AppCompatActivity {

    /**
     * Extra key for the Serializable TutorMeetPlusData that pauseIntent reads. Callers must supply
     * it, because pauseIntent dereferences the result without a null check.
     */
    public static final String INTENT_TM_DATA_KEY = "INTENT_TM_DATA_KEY";
    /**
     * Auto-hide delay in milliseconds: 8 * 1000 = 8000 ms between sendAutoHide and the hide
     * message.
     */
    private static final int AUTO_HIDE = 8 * 1000;
    private TutorMeetPlusData tutorMeetPlusData;
    private PlaybackClass playbackClass;
    private WhiteboardContainer whiteboardContainer;
    private LinearLayout videoView;
    private ListView chatListView;
    /**
     * Defaults to false and only recordedPauseOrPLay flips it, so the first play/pause tap takes
     * the resume branch.
     */
    private boolean isPlaying;
    private SeekBar playbackSeekBar;
    private TextView txtCurrentTime;
    private TextView txtTotalTime;
    private RelativeLayout topTitle;
    private LinearLayout playBackControl;
    private ImageView imgPlayPause;
    private SessionLayout sessionLayout;
    private UserInfo userInfo;
    private View llConsultant;
    private View llChat;
    private View consultantLayout;
    private View chatLayout;
    /**
     * Created once in init. onChatMessageUpdate appends to it, a finished seek clears it, and
     * initItAndConsultantsMsg supplies its help items.
     */
    private ChatBaseAdapter chatBaseAdapter;


    private View previewBackground;
    private View tvLoad;


    /**
     * Posts the delayed hide message; sendAutoHide schedules on it and
     * AutoHideHandler.handleMessage consumes it.
     */
    private AutoHideHandler autoHideHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceLog.i();
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this activity's window is showing, so the screen
        // does not dim during a long playback.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_session_room_playback);

        // Order: read the intent into userInfo, bind the views, create the player, then request
        // the consultant help list.
        pauseIntent();
        init();
        startPlay();
        initItAndConsultantsMsg();
    }

    @Override
    protected void onDestroy() {
        TraceLog.i();
        super.onDestroy();
        // playbackClass is only assigned in startPlay, so the null check covers an onCreate that
        // threw before reaching it.
        if (playbackClass != null) {
            playbackClass.close();
        }
    }

    /**
     * Binds all views and listeners, puts the tabs in their starting state, starts the first
     * auto-hide countdown, attaches the chat adapter and passes screen metrics to the whiteboard
     * and DialogUtils.
     */
    private void init() {
        TraceLog.i();
        sessionLayout = (SessionLayout) findViewById(R.id.rlRootView);
        topTitle = (RelativeLayout) findViewById(R.id.topTitle);
        playBackControl = (LinearLayout) findViewById(R.id.playBackControl);
        View ivBack = findViewById(R.id.ivBack);
        imgPlayPause = (ImageView) findViewById(R.id.playOrPauseButton);
        txtCurrentTime = (TextView) findViewById(R.id.txtCurrentTime);
        txtTotalTime = (TextView) findViewById(R.id.txtTotalTime);
        playbackSeekBar = (SeekBar) findViewById(R.id.playbackSeekBar);
        llConsultant = findViewById(R.id.llConsultant);
        llChat = findViewById(R.id.llChat);
        consultantLayout = findViewById(R.id.consultantLayout);
        chatLayout = findViewById(R.id.chatLayout);
        tvLoad = findViewById(R.id.tvLoad);

        whiteboardContainer = (WhiteboardContainer) findViewById(R.id.whiteboardcontainer);
        videoView = (LinearLayout) findViewById(R.id.videoView);
        chatListView = (ListView) findViewById(R.id.chatListView);
        previewBackground = findViewById(R.id.previewBackground);

        playbackSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        ivBack.setOnClickListener(onBackClickListener);
        imgPlayPause.setOnClickListener(onPlayPauseClickListener);
        sessionLayout.setGestureDetectorListener(sessionGestureListener);
        llConsultant.setOnClickListener(onConsultantViewClickListener);
        llChat.setOnClickListener(onChatViewClickListener);

        autoHideHandler = new AutoHideHandler(this);
        // Starts on the consultant tab with the chat pane hidden, the same state
        // onConsultantViewClickListener produces.
        llConsultant.setSelected(true);
        chatLayout.setVisibility(View.GONE);

        // Schedules the first hide, so the controls vanish 8 s after launch if nobody taps.
        sendAutoHide();

        // Reuses an existing adapter so its collected messages survive a repeated call.
        if (chatBaseAdapter == null) {
            chatBaseAdapter = new ChatBaseAdapter(this, userInfo);
        }
        chatListView.setAdapter(chatBaseAdapter);

        // Scales whiteboard drawing by the screen density factor, for example 2.0 on a 320 dpi
        // display.
        whiteboardContainer.setScale(getResources().getDisplayMetrics().density);
        // Reads the default display's pixel width for DialogUtils, which records it through
        // initScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DialogUtils.initScreenWidth(dm.widthPixels);
    }

    /**
     * Toggles playback through isPlaying. Pausing shows the play-off icon and disables the seek
     * bar, so seeking is only possible while playing. Resuming reverses both. Nothing happens
     * before startPlay has created the player.
     */
    public void recordedPauseOrPLay() {
        TraceLog.i();

        if (playbackClass != null) {
            if (isPlaying == true) {
                imgPlayPause.setImageResource(R.drawable.videotape_playoff);
                playbackSeekBar.setEnabled(false);
                playbackClass.pause();
                isPlaying = false;
            } else {
                imgPlayPause.setImageResource(R.drawable.videotape_playon);
                playbackSeekBar.setEnabled(true);
                playbackClass.resume();
                isPlaying = true;

            }
        }
    }

    /**
     * Creates the player with the application context, userInfo, the callback set and the
     * whiteboard view, then opens the recording. Duration, position, chat and load state all
     * arrive later through appLayerCallback.
     */
    private void startPlay() {
        playbackClass = new PlaybackClass(getApplicationContext(), userInfo, appLayerCallback, whiteboardContainer);
        playbackClass.openFile();
    }

    /**
     * Builds a UserInfo that carries only the user id taken from the passed session's class info.
     */
    private void pauseIntent() {
        tutorMeetPlusData = (TutorMeetPlusData) getIntent().getSerializableExtra(INTENT_TM_DATA_KEY);
        userInfo = new UserInfo();
        userInfo.userId = tutorMeetPlusData.getClassInfo().getUserId();
    }

    /**
     * Receives every player event. Most events are only logged. Those that change the UI are
     * posted to the main thread.
     */
    private AppLayerCallback appLayerCallback = new AppLayerCallback() {
        // Holds the last reload dialog shown by onPlayerOnError so that onPlayerOnSucceed can
        // dismiss it once loading recovers.
        private AlertDialog dialogOnError;

        @Override
        public void onUserEnter(UserInfo userInfo, final View view) {
            TraceLog.i();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        videoView.removeAllViews();
                        videoView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        showConsultantVideo(true);
                    }
                }
            });
        }

        @Override
        public void onUserLeave(UserInfo userInfo, View view) {
            TraceLog.i();
        }

        @Override
        public void onLeftCallback() {
            TraceLog.i();
        }

        @Override
        public void onEnteredCallback() {
            TraceLog.i();
        }

        @Override
        public void onError(JSONObject jsonObject) {
            TraceLog.i();
            // Starts empty so that a missing or non-string "code" still reaches the switch and
            // lands in the default branch.
            String code = "";

            try {
                code = jsonObject.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TraceLog.i(" onError code = " + code);
            String message;
            switch (code) {
                case "001":
                case "002":
                case "003":
                    message = getString(R.string.class_error_001_003);
                    break;
                case "004":
                case "005":
                case "006":
                case "007":
                case "008":
                    message = getString(R.string.class_error_004_008);
                    break;
                case "050":
                case "051":
                case "052":
                case "053":
                case "054":
                case "055":
                    message = getString(R.string.class_error_050_055);
                    break;
                default:
                    message = getString(R.string.tplus_exception_default, code);
                    break;
            }

            final String finalMsg = message;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConfirmDialog(SessionRoomPlaybackActivity.this, finalMsg, null, new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(int button) {
                            finish();
                        }
                    });
                }
            });
            BugReportManager.getsInstance().reportIssue(" SessionRoomPlaybackActivity " + jsonObject.toString());
        }

        @Override
        public void onCameraPositionRequest(String userId, String cameraPosition) {
            TraceLog.i();

        }

        @Override
        public void onCameraPositionResult(String camera, String cameraPosition, boolean isSuccess) {
            TraceLog.i();
        }

        @Override
        public void onWhiteboardDrawableUpdate(boolean isDrawable) {
            TraceLog.i();

        }

        @Override
        public void onChatPermissionUpdate(boolean isPermitted) {
            TraceLog.i();
        }

        @Override
        public void onChatMessageUpdate(final List<ChatMessage> chatMessageLocal) {
            TraceLog.i();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatBaseAdapter.addDatas(chatMessageLocal);
                }
            });
        }

        @Override
        public void onHelpMessageStateUpdate(HashMap<String, String> helpMessageState) {
            TraceLog.i();

        }

        @Override
        public void onMaterialCurrentPageUpdate(int currentPageNo) {
            TraceLog.i();

        }

        @Override
        public void onMaterialTotalPageUpdate(int totalPageNo) {
            TraceLog.i();

        }

        @Override
        public void onTalkTimeUpdate(JSONObject jsonObject) {
            TraceLog.i();

        }

        @Override
        public void onPositionCallback(final long currentPostion) {
            TraceLog.i();
            TraceLog.i("onPositionCallback position = " + String.valueOf(currentPostion));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateInitialTime(currentPostion);
                }
            });
        }

        @Override
        public void onGetDurationCallback(final long duration) {
            TraceLog.i(" duration = %s", String.valueOf(duration));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    previewBackground.setVisibility(View.INVISIBLE);
                    playbackSeekBar.setMax((int) duration);
                    updateTime((int) duration);
                }
            });
        }

        @Override
        public void onPlayEnd(final long duration) {
            TraceLog.i();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playbackSeekBar.setMax((int) duration);
                    updateTime(duration);
                    updateInitialTime(duration);
                    playbackSeekBar.setEnabled(false);
                    imgPlayPause.setEnabled(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.playback_finish), Toast.LENGTH_LONG)
                            .show();
                }
            });
        }

        @Override
        public void onPlayerLoading(final boolean isLoading) {
            TraceLog.i(String.valueOf(isLoading));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLoading) {
                        tvLoad.setVisibility(View.VISIBLE);
                    } else {
                        tvLoad.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onPlayerOnSucceed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvLoad.setVisibility(View.GONE);

                    if (dialogOnError != null) {
                        dialogOnError.dismiss();
                    }
                }
            });
        }

        @Override
        public void onPlayerOnError() {
            TraceLog.i();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogOnError = DialogUtils.showConfirmDialog(SessionRoomPlaybackActivity.this, getString(R.string.load_error_reload), null, null, new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(int button) {
                            if (button == 0) {
                                playbackClass.reloadPlayVideo();
                            }
                        }
                    });
                }
            });
        }
    };

    /**
     * onProgressChanged runs for both user drags and programmatic setProgress calls, so the
     * current-time label follows either source. The actual seek happens only when the finger
     * lifts.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TraceLog.i(" progress = %s max =%s", String.valueOf(progress), seekBar.getMax());
            // Progress is in the same units as the duration set as max, and convertSecToTime
            // formats it as seconds.
            txtCurrentTime.setText(TutorMeetHelper.convertSecToTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            TraceLog.i();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TraceLog.i(" seekBar.getProgress() = %d", seekBar.getProgress());
            if (playbackClass != null) {
                // Jumps the player to the released position. The chat list is then cleared, so it
                // only shows messages delivered by onChatMessageUpdate after the seek.
                playbackClass.seek(seekBar.getProgress());
            }
            chatBaseAdapter.clear();
        }
    };

    /**
     * A confirmed single tap on the session layout toggles the title and control bars.
     */
    private SessionGestureListener sessionGestureListener = new SessionGestureListener() {

        @Override
        public void onSingleTapConfirmed() {
            TraceLog.i();
            showHide();
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            finish();
        }
    };

    private View.OnClickListener onPlayPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            recordedPauseOrPLay();
        }
    };

    /**
     * Switches to the consultant tab: selects its header, deselects chat, and swaps which pane is
     * visible.
     */
    private View.OnClickListener onConsultantViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            llConsultant.setSelected(true);
            llChat.setSelected(false);
            consultantLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);

        }
    };

    /**
     * Switches to the chat tab, the mirror image of onConsultantViewClickListener.
     */
    private View.OnClickListener onChatViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            llConsultant.setSelected(false);
            llChat.setSelected(true);
            consultantLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Runs hide on the main looper when the delayed message fires. The WeakReference means a
     * pending message does not keep a finished activity reachable.
     */
    static class AutoHideHandler extends Handler {
        /**
         * The only message code, used by both sendAutoHide and handleMessage.
         */
        private static final int MGS_HIDE = 1;
        private WeakReference<SessionRoomPlaybackActivity> sessionRoomPlaybackActivity;

        public AutoHideHandler(SessionRoomPlaybackActivity sessionRoomActivity) {
            super(Looper.getMainLooper());
            this.sessionRoomPlaybackActivity = new WeakReference<>(sessionRoomActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TraceLog.i();
            switch (msg.what) {
                case MGS_HIDE:
                    // The referent can already be cleared when the message fires, and in that case
                    // the message is ignored.
                    if (sessionRoomPlaybackActivity.get() != null)
                        sessionRoomPlaybackActivity.get().hide();
                    break;
            }
        }
    }

    /**
     * Shows either the video pane or the loading text, never both. true means video is visible and
     * the loading text is GONE.
     */
    private void showConsultantVideo(boolean needToShowVideo) {
        tvLoad.setVisibility(needToShowVideo ? View.GONE : View.VISIBLE);
        videoView.setVisibility(needToShowVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * Restarts the countdown: removeMessages drops any pending hide before the new one is queued.
     * Example: init queues a hide for t=8 s. A tap at t=1 hides the bars at once, and the t=8
     * message later finds them gone, so hide does nothing. A tap at t=3 shows them and moves the
     * hide to t=11 s.
     */
    private void sendAutoHide() {
        TraceLog.i();
        Message msg = autoHideHandler.obtainMessage();
        msg.what = AutoHideHandler.MGS_HIDE;
        autoHideHandler.removeMessages(AutoHideHandler.MGS_HIDE);
        autoHideHandler.sendMessageDelayed(msg, AUTO_HIDE);
    }

    private void showHide() {
        TraceLog.i();
        // Uses the control bar's visibility as the shared state for both bars, since show and hide
        // always move them together.
        if (playBackControl.isShown()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Shows both bars and restarts the 8 s countdown. hide does not cancel the countdown, because
     * a late hide on already hidden bars is a no-op.
     */
    private void show() {
        toolShow();
        controlShow();
        sendAutoHide();
    }

    private void hide() {
        TraceLog.i();
        toolHide();
        controlHide();
    }

    /**
     * clearAnimation cancels any slide still in progress before checking visibility. The bar is
     * only marked VISIBLE when the enter animation ends. The root layout is made non-clickable
     * during the slide, so taps cannot start a competing toggle.
     */
    private void controlShow() {
        TraceLog.i();
        playBackControl.clearAnimation();
        if (!playBackControl.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    sessionLayout.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sessionLayout.setClickable(true);
                    playBackControl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            playBackControl.startAnimation(animation);
        }
    }

    /**
     * Same pattern as controlShow for the top title, except the root layout stays clickable
     * throughout.
     */
    private void toolShow() {
        TraceLog.i();
        topTitle.clearAnimation();
        if (!topTitle.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topTitle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            topTitle.startAnimation(animation);
        }
    }

    /**
     * Reverse of controlShow: it slides the bar out only if it is currently shown, blocks root
     * taps during the slide, and sets GONE at the end.
     */
    private void controlHide() {
        TraceLog.i();
        playBackControl.clearAnimation();
        if (playBackControl.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    sessionLayout.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sessionLayout.setClickable(true);
                    playBackControl.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            playBackControl.startAnimation(animation);
        }
    }

    /**
     * Reverse of toolShow: it slides the title out only if shown and marks it GONE when the
     * animation ends.
     */
    private void toolHide() {
        TraceLog.i();
        topTitle.clearAnimation();
        if (topTitle.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topTitle.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            topTitle.startAnimation(animation);
        }
    }

    /**
     * A duration of 0 hides the total-time label but still writes it and sets max 0. Any other
     * value shows the label. The long is cast to int for both the label and the seek bar max.
     */
    private void updateTime(long duration) {
        if (duration == 0) {
            txtTotalTime.setVisibility(View.GONE);
        } else {
            txtTotalTime.setVisibility(View.VISIBLE);
        }
        txtTotalTime.setText(TutorMeetHelper.convertSecToTime((int) duration));

        playbackSeekBar.setMax((int) duration);
    }

    /**
     * Despite the parameter name, it receives the current position: it sets the current-time label
     * and seek bar progress, narrowed to int.
     */
    private void updateInitialTime(long duration) {
        txtCurrentTime.setText(TutorMeetHelper.convertSecToTime((int) duration));

        playbackSeekBar.setProgress((int) duration);
    }

    /**
     * Asks HelperInfoUtils for the consultant help items and hands the returned list to the chat
     * adapter. It relies on init having created chatBaseAdapter first.
     */
    protected void initItAndConsultantsMsg(){
        TraceLog.i();

        HelperInfoUtils.getMsgToConsultantList(this, new HelperInfoUtils.GetMsgToConsultantCallback() {
            @Override
            public void onMsgToConsultantList(List<HelperInfoUtils.HelpItemInfo> helpItemInfoList) {
                TraceLog.i();
                chatBaseAdapter.setConsultantHelps(helpItemInfoList);
            }
        });
    }


}
