/*
 * Plays back a recorded class session full screen. A PlaybackClass player is built from the user
 * id in the launch intent, the whiteboard view and appLayerCallback. It reports back through that
 * callback with the video view, chat messages, duration, position, loading state, end of play and
 * errors. Those handlers post their UI work to the main thread, where they update the seek bar,
 * time labels, chat adapter and dialogs. The play/pause button, seek bar and back button drive
 * pause, resume, seek and finish on the same player. A single tap on the root layout toggles the
 * top title and bottom control bar with slide animations, and AutoHideHandler hides them 8 seconds
 * after they were last shown.
 */
package com.ralbevo.tutormeetplus.playback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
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
import com.tutormeetplus.whiteboardmodule.WhiteboardContainer;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.tutormeetplus.R;
import com.ralbevo.tutormeetplus.entity.TutorMeetPlusData;
import com.ralbevo.tutormeetplus.playback.views.SessionGestureListener;
import com.ralbevo.tutormeetplus.playback.views.SessionLayout;
import com.ralbevo.tutormeetplus.playback.views.chat.PlaybackChatAdapter;
import com.ralbevo.tutormeetplus.util.DialogUtils;
import com.ralbevo.tutormeetplus.util.TutorMeetHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRoomPlaybackActivity extends AppCompatActivity {


    public static final String KEY_USER_ID = "userId";
    public static final String INTENT_TM_DATA_KEY = "INTENT_TM_DATA_KEY";
    /**
     * Delay in milliseconds as passed to sendMessageDelayed, so 8000 means the bars hide 8 seconds
     * after startup or the last show.
     */
    private static final int AUTO_HIDE = 8000;
    private SessionLayout sessionLayout;
    private RelativeLayout topTitle;
    private LinearLayout playBackControl;
    private ImageView imgPlayPause;
    private ImageView iv_default_student;
    private View llConsultant;
    private View llChat;
    private View consultantLayout;
    private View chatLayout;
    private View tvLoad;
    private LinearLayout videoView;
    private SeekBar playbackSeekBar;
    private TextView txtCurrentTime;
    private TextView txtTotalTime;
    private ListView chatListView;
    private View previewBackground;
    /**
     * Drives only the play/pause toggle. It starts false, so the first button tap takes the resume
     * branch, and neither onPlayEnd nor a seek changes it.
     */
    private boolean isPlaying;
    private AutoHideHandler autoHideHandler;
    private PlaybackClass playbackClass;
    private WhiteboardContainer whiteboardContainer;
    private UserInfo userInfo;
    private PlaybackChatAdapter playbackChatAdapter;
    private TutorMeetPlusData tutorMeetPlusData;

    /**
     * Receives player events. Every handler that touches views wraps that work in runOnUiThread so
     * it runs on the main thread whatever thread the callback arrives on. Handlers that only call
     * TraceLog have no other effect.
     */
    private AppLayerCallback appLayerCallback = new AppLayerCallback() {
        // Kept so onPlayerOnSucceed can dismiss the reload dialog opened by onPlayerOnError. It
        // holds only the most recent such dialog.
        private AlertDialog dialogOnError;

        @Override
        public void onUserEnter(UserInfo userInfo, final View view) {
            TraceLog.i();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Replaces whatever view was shown before with the player's view at full size.
                    // showConsultantVideo(true) then hides the loading label and the placeholder
                    // image.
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
        public void onError(JSONObject info) {
            TraceLog.i();
            // If info has no "code" key, the JSONException is swallowed and code stays empty. That
            // falls to the default branch, which formats the empty string into the generic
            // message.
            String code = "";
            try {
                code = info.getString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TraceLog.i(" onError code = " + code);

            String msg = "";
            if (TextUtils.isEmpty(msg)) {
                // Codes are grouped into three fixed sets, each sharing one string resource. For
                // example "052" gives class_error_050_055, while an unlisted code such as "060" is
                // inserted into tplus_exception_default.
                switch (code) {
                    case "001":
                    case "002":
                    case "003":
                        msg = getString(R.string.class_error_001_003);
                        break;
                    case "004":
                    case "005":
                    case "006":
                    case "007":
                    case "008":
                        msg = getString(R.string.class_error_004_008);
                        break;
                    case "050":
                    case "051":
                    case "052":
                    case "053":
                    case "054":
                    case "055":
                        msg = getString(R.string.class_error_050_055);
                        break;
                    default:
                        msg = getString(R.string.tplus_exception_default, code);
                        break;
                }
            }
            final String finalMsg = msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Whatever item is clicked, the listener calls finish, so confirming a
                    // reported error ends playback.
                    DialogUtils.showConfirmDialog(SessionRoomPlaybackActivity.this, finalMsg, null, new DialogUtils.OnClickDialogListener() {
                        @Override
                        public void onClick(int item) {
                            finish();
                        }
                    });
                }
            });

            // Sends the full JSON payload to the bug report manager on the callback's own thread,
            // independent of when the dialog appears.
            BugReportManager.getsInstance().reportIssue(" SessionRoomPlaybackActivity " + info.toString());
        }

        @Override
        public void onCameraPositionRequest(String fromUserId, String toUserId) {
            TraceLog.i();
        }

        @Override
        public void onCameraPositionResult(String fromUserId, String toUserId, boolean isSuccess) {
            TraceLog.i();
        }

        @Override
        public void onWhiteboardDrawableUpdate(boolean isDrawable) {
            TraceLog.i();
        }

        @Override
        public void onChatPermissionUpdate(boolean isDeny) {
            TraceLog.i();
        }

        @Override
        public void onChatMessageUpdate(final List<ChatMessage> chatMessageLocal) {
            TraceLog.i();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Messages arrive in batches. The adapter is cleared on every seek (see
                    // onStopTrackingTouch), so after a jump the list holds only what has arrived
                    // since.
                    playbackChatAdapter.addDatas(chatMessageLocal);
                }
            });
        }

        @Override
        public void onHelpMessageStateUpdate(HashMap<String, String> state) {
            TraceLog.i();
        }

        @Override
        public void onMaterialCurrentPageUpdate(int page) {
            TraceLog.i();
        }

        @Override
        public void onMaterialTotalPageUpdate(int totalPage) {
            TraceLog.i();
        }

        @Override
        public void onTalkTimeUpdate(JSONObject talkTime) {
            TraceLog.i();
        }

        @Override
        public void onPositionCallback(final long currentPostion) {
            TraceLog.i();
            TraceLog.i("onPositionCallback position = " + String.valueOf(currentPostion));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Moves the seek bar thumb and current time label to the reported position.
                    // setProgress also fires onProgressChanged, which writes the same label again.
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
                    // The first duration report is the point where the preview cover goes away.
                    // The long is cast to int, so a value above Integer.MAX_VALUE would wrap
                    // before reaching the seek bar. updateTime then sets the same max again.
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
                    // Max and progress are both set to the final duration so the bar shows full.
                    // The seek bar and play button are then disabled, and isPlaying is left as it
                    // was.
                    playbackSeekBar.setMax((int) (duration));
                    updateTime(duration);
                    updateInitialTime(duration);
                    playbackSeekBar.setEnabled(false);
                    imgPlayPause.setEnabled(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.playback_finish), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onPlayerLoading(final boolean loading) {
            TraceLog.i(String.valueOf(loading));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This flag drives the loading label, but showConsultantVideo and
                    // onPlayerOnSucceed also set it, so the label reflects whichever call ran
                    // last.
                    if (loading) {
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
                    dialogOnError = DialogUtils.showConfirmDialog(SessionRoomPlaybackActivity.this, getString(R.string.load_error_reload),
                            null, null, new DialogUtils.OnClickDialogListener() {
                                @Override
                                public void onClick(int item) {
                                    // Only item 0 triggers reloadPlayVideo; any other item does
                                    // nothing in this listener.
                                    if (item == 0) {
                                        playbackClass.reloadPlayVideo();
                                    }
                                }
                            });
                }
            });

        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TraceLog.i(" progress = %s max =%s", String.valueOf(progress), seekBar.getMax());
            // Runs both for user drags and for programmatic setProgress calls. During a drag the
            // time label follows the thumb before any seek is issued. The progress value goes to
            // convertSecToTime unchanged.
            txtCurrentTime.setText(TutorMeetHelper.convertSecToTime(progress));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            TraceLog.i();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TraceLog.i(" seekBar.getProgress() = %d", seekBar.getProgress());

            if (playbackClass != null) {
                // The player is asked to seek only when the finger is lifted, using the final
                // progress, so intermediate drag positions never reach it.
                playbackClass.seek(seekBar.getProgress());
            }
            // The chat list is emptied on every seek, even if playbackClass is null, so messages
            // from the old position do not stay on screen.
            playbackChatAdapter.clear();
        }
    };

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

    private View.OnClickListener onConsultantViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TraceLog.i();
            // Selecting this tab shows its layout and hides chat. onChatViewClickListener is the
            // exact mirror, so after either click exactly one of the two layouts is visible.
            llConsultant.setSelected(true);
            llChat.setSelected(false);
            consultantLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);

        }
    };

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
     * Toggles on isPlaying instead of querying the player, and does nothing until startPlay has
     * created playbackClass. The seek bar is disabled after a pause and re-enabled on resume.
     */
    public void recordedPauseOrPLay() {
        TraceLog.i();

        if (playbackClass != null) {
            if (isPlaying) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceLog.i();
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing, so the screen does not sleep
        // during a long recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_session_room_playback);
        // Order matters here. pauseIntent sets userInfo, which init passes to the chat adapter and
        // startPlay passes to the player. init finds whiteboardContainer and builds the adapter
        // that startPlay and initItAndConsultantsMsg then use.
        pauseIntent();
        init();
        startPlay();
        initItAndConsultantsMsg();

    }

    @Override
    protected void onDestroy() {
        TraceLog.i();
        super.onDestroy();
        // Releases the player when the activity is destroyed; the null check covers a failure
        // before startPlay ran.
        if (playbackClass != null) {
            playbackClass.close();
        }
    }

    private void init() {
        TraceLog.i();
        sessionLayout = (SessionLayout) findViewById(R.id.rlRootView);
        topTitle = (RelativeLayout) findViewById(R.id.topTitle);
        playBackControl = (LinearLayout) findViewById(R.id.playBackControl);
        View ivBack = findViewById(R.id.ivBack);
        imgPlayPause = (ImageView) findViewById(R.id.playOrPauseButton);
        iv_default_student = (ImageView) findViewById(R.id.iv_default_student);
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

        // Listeners are attached only after every view is found, because each callback reads
        // several of these fields.
        playbackSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        ivBack.setOnClickListener(onBackClickListener);
        imgPlayPause.setOnClickListener(onPlayPauseClickListener);
        sessionLayout.setGestureDetectorListener(sessionGestureListener);
        llConsultant.setOnClickListener(onConsultantViewClickListener);
        llChat.setOnClickListener(onChatViewClickListener);
        autoHideHandler = new AutoHideHandler(this);

        //初始化的时候上课人员的信息
        llConsultant.setSelected(true);
        // Together with llConsultant being selected, this opens on the consultant tab.
        // consultantLayout keeps its layout-defined visibility.
        chatLayout.setVisibility(View.GONE);
        // Starts the first auto-hide countdown, so the controls hide 8 seconds after launch unless
        // a tap shows them again.
        sendAutoHide();
        // On a fresh activity the adapter is null at this point, so it is built with the userInfo
        // that pauseIntent set.
        if (playbackChatAdapter == null)
            playbackChatAdapter = new PlaybackChatAdapter(this, userInfo);

        chatListView.setAdapter(playbackChatAdapter);
        // The whiteboard is scaled by screen density, for example 3.0 on an xxhdpi device.
        // DialogUtils receives the raw pixel width of the default display.
        whiteboardContainer.setScale(getResources().getDisplayMetrics().density);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DialogUtils.initScreenWidth(dm.widthPixels);
    }

    private void startPlay() {
        // The player gets the application context rather than the activity, and reaches this
        // activity only through appLayerCallback. openFile is called right after construction.
        playbackClass = new PlaybackClass(getApplicationContext(), userInfo, appLayerCallback, whiteboardContainer);
        playbackClass.openFile();
    }

    private void pauseIntent() {
        // Reads the serialized launch data. If the extra is missing, getSerializableExtra returns
        // null and the next lines throw, so the launcher must supply INTENT_TM_DATA_KEY.
        tutorMeetPlusData = (TutorMeetPlusData) getIntent().getSerializableExtra
                (SessionRoomPlaybackActivity.INTENT_TM_DATA_KEY);
        // Only the user id is copied into the UserInfo that the player and chat adapter share.
        userInfo = new UserInfo();
        userInfo.userId = tutorMeetPlusData.getClassInfo().getUserId();
    }

    private void showConsultantVideo(boolean isShow) {

        // One flag switches three views together. True shows the video and hides the loading label
        // and placeholder image; false does the reverse.
        tvLoad.setVisibility(isShow ? View.GONE : View.VISIBLE);
        videoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        iv_default_student.setVisibility(isShow ? View.GONE : View.VISIBLE);

    }

    private void sendAutoHide() {
        TraceLog.i();
        // Removing before sending is what makes each call restart the countdown. A show at 0 s and
        // another at 5 s leave only one message, firing at 13 s. The new message is not queued
        // yet, so removeMessages does not drop it.
        Message msg = autoHideHandler.obtainMessage();
        msg.what = 1;
        /*首先删除掉之前的消息，然后重新的消息进行发送*/
        autoHideHandler.removeMessages(1);
        autoHideHandler.sendMessageDelayed(msg, AUTO_HIDE);
    }

    private void showHide() {
        TraceLog.i();
        // isShown also requires every ancestor to be visible. A manual hide leaves any pending
        // timer in place; when that timer fires, controlHide and toolHide find the views hidden
        // and do nothing.
        if (playBackControl.isShown()) {
            hide();
        } else {
            show();
        }
    }

    private void show() {
        toolShow();
        controlShow();
        // Every show restarts the 8 second countdown.
        sendAutoHide();

    }

    private void hide() {
        TraceLog.i();
        toolHide();
        controlHide();
    }

    private void controlShow() {
        TraceLog.i();
        // Clears any running animation before deciding. Visibility switches to VISIBLE only in
        // onAnimationEnd, so isShown still reports the old state while the bar slides in.
        playBackControl.clearAnimation();
        if (!playBackControl.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The root layout is set non-clickable for the duration of the slide and
                    // restored when it ends.
                    sessionLayout.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sessionLayout.setClickable(true);
                    playBackControl.setVisibility(View.VISIBLE);
                }
            });
            playBackControl.startAnimation(animation);
        }

    }

    private void toolShow() {
        TraceLog.i();
        topTitle.clearAnimation();
        // Same pattern as controlShow for the title bar, but the root layout's clickable state is
        // left alone.
        if (!topTitle.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_enter_from_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topTitle.setVisibility(View.VISIBLE);
                }
            });
            topTitle.startAnimation(animation);
        }
    }

    private void controlHide() {
        TraceLog.i();
        playBackControl.clearAnimation();
        // Mirror of controlShow. The bar stays visible while sliding out and is set GONE only when
        // the animation ends.
        if (playBackControl.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    sessionLayout.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sessionLayout.setClickable(true);
                    playBackControl.setVisibility(View.GONE);
                }
            });
            playBackControl.startAnimation(animation);
        }

    }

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
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topTitle.setVisibility(View.GONE);
                }
            });
            topTitle.startAnimation(animation);
        }
    }

    private void updateTime(long duration) {
        // A zero duration hides the total time label but still writes the converted zero and sets
        // the seek bar max to 0.
        if (duration == 0) {
            txtTotalTime.setVisibility(View.GONE);
        } else {
            txtTotalTime.setVisibility(View.VISIBLE);
        }
        txtTotalTime.setText(TutorMeetHelper.convertSecToTime((int) duration));
        playbackSeekBar.setMax((int) duration);
    }

    private void updateInitialTime(long duration) {
        // The argument is a playback position. onPositionCallback passes the current one and
        // onPlayEnd passes the total duration, and the value drives both the label and the thumb.
        txtCurrentTime.setText(TutorMeetHelper.convertSecToTime((int) duration));
        playbackSeekBar.setProgress((int) duration);
    }

    /**
     * init helper msg and consultants msg
     */
    protected void initItAndConsultantsMsg() {
        TraceLog.i();
        // Runs after init, so playbackChatAdapter already exists when this callback hands it the
        // help item list.
        HelperInfoUtils.getMsgToConsultantList(this, new HelperInfoUtils.GetMsgToConsultantCallback() {
            @Override
            public void onMsgToConsultantList(List<HelperInfoUtils.HelpItemInfo> helpItemInfos) {
                TraceLog.i();
                playbackChatAdapter.setConsultantHelps(helpItemInfos);
            }
        });
    }

    /**
     * Bound to the main looper so hide() touches views on the UI thread. The activity is held
     * through a WeakReference, so a queued delayed message does not keep it alive; once the
     * reference is cleared, the message is ignored.
     */
    static class AutoHideHandler extends Handler {
        /**
         * Must equal the what value 1 that sendAutoHide sets and removes; otherwise the message
         * would fall to the default branch and never hide anything.
         */
        private static final int MGS_HIDE = 1;

        private WeakReference<SessionRoomPlaybackActivity> sessionRoomPlaybackActivity;

        public AutoHideHandler(SessionRoomPlaybackActivity sessionRoomPlaybackActivity) {
            super(Looper.getMainLooper());
            this.sessionRoomPlaybackActivity = new WeakReference<SessionRoomPlaybackActivity>
                    (sessionRoomPlaybackActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TraceLog.i();
            switch (msg.what) {
                case MGS_HIDE:
                    // get() is called twice. The check skips hide() when the activity has already
                    // been collected.
                    if (sessionRoomPlaybackActivity.get() != null)
                        sessionRoomPlaybackActivity.get().hide();
                    break;
                default:
                    break;
            }
        }
    }

}
