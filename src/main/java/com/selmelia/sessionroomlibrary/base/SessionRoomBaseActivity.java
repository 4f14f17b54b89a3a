/*
 * Base activity for a session room, live or playback. It reads launch extras into a TutorMeetInit
 * and mode flags, registers itself in the slots of a ListenerObject, and creates the whiteboard
 * container and a sound player; the Connection and PlaybackConnection fields are assigned by
 * subclasses. Lifecycle methods pause, resume and close whichever connection is present. Server
 * callbacks for errors, admin messages, re-login and exit become dialogs on the main thread. The
 * flags isReFresh, isFinish, notFirstConnect and isReady are shared by these paths and decide
 * whether a dialog appears or a connection is resumed. Most interface callbacks are empty here, so
 * a subclass that overrides them supplies the behaviour.
 */
package com.selmelia.sessionroomlibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.R;
import com.selmelia.sessionroomlibrary.util.DialogUtils;
import com.selmelia.sessionroommodule.ChatListener;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.CustomerSupport.CustSuptNetConnInterface;
import com.selmelia.sessionroommodule.ErrorMsgInterface;
import com.selmelia.sessionroommodule.ListenerObject;
import com.selmelia.sessionroommodule.Playback.PlaybackConnection;
import com.selmelia.sessionroommodule.Playback.PlaybackInterface;
import com.selmelia.sessionroommodule.RemoteControlInterface;
import com.selmelia.sessionroommodule.Rewards2;
import com.selmelia.sessionroommodule.SharedObjectListener.PagesInterface;
import com.selmelia.sessionroommodule.SharedObjectListener.UserSOInterface;
import com.selmelia.sessionroommodule.StatsInterface;
import com.selmelia.sessionroommodule.StreamPublish.PublishInterface;
import com.selmelia.sessionroommodule.TutorMeetInit;
import com.selmelia.sessionroommodule.Utils;
import com.selmelia.whiteboardmodule.WhiteboardContainer;
import com.ralbevo.androidcore.utils.TraceLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing every listener interface on the activity lets init point each ListenerObject slot
 * at this one instance.
 */
public class SessionRoomBaseActivity extends AppCompatActivity implements RemoteControlInterface, View.OnClickListener,
        ChatListener, PublishInterface, CustSuptNetConnInterface, PagesInterface,
        PlaybackInterface, ErrorMsgInterface, UserSOInterface, StatsInterface {
    private final String TAG = "SessionRoomBaseActivity";
    /**
     * This class never creates it and only nulls it in closeConnection. Every use checks it for
     * null except mute, unmute and sendMsg.
     */
    protected Connection connection;

    protected PlaybackConnection playbackConnection;

    /**
     * Host settings from the launch extras. refreshSessionRoom passes this object to
     * connection.start again when it restarts the session.
     */
    protected TutorMeetInit tutorMeetInit;
    /**
     * Set to null in onPause, so the next showProgress builds a new dialog.
     */
    private ProgressDialog progress;


    protected ListenerObject listenerObject;
    protected boolean isPlayBack = false;

    protected String consultantNameText = "";
    protected Long sessionEndDateTS;
    protected String childName = "";

    protected boolean isDemo = false;
    protected String classStartTime;
    /**
     * Together with a non-null connection, isConnection gates the live pause and resume in onPause
     * and onResume.
     */
    protected boolean isConnection = false;
    /**
     * Set when an exception or exit dialog is shown. While true, error code 2 no longer raises a
     * dialog.
     */
    protected boolean isFinish = false;
    /**
     * Gates the playback resume in onResume. closeConnection clears it along with the playback
     * connection.
     */
    protected boolean isReady = false;
    protected boolean isSeek = false;
    public boolean isPause = false;
    public boolean isMute = false;

    protected WhiteboardContainer whiteboardContainer;
    protected Handler handler;

    protected String consoleHost = null;
    protected String mobapiHost = null;
    protected String logHost = null;
    private String lang;
    /**
     * Becomes true after NotifyMsg reports code 0. From then on, each live onResume offers a
     * reconnect dialog.
     */
    private boolean notFirstConnect;
    private MediaPlayerManager mediaPlayerManager = null;

    /**
     * True from the start of refreshSessionRoom until its restart step runs, or until it finds the
     * connection null. This blocks a second refresh and hides error code 2 during that time.
     */
    boolean isReFresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, Connection.readVersion());

        // Any language tag that contains "zh" becomes plain "zh": "zh_TW" becomes "zh", while "en"
        // stays as it is. A missing or empty extra leaves lang null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("lang"))) {
            lang = getIntent().getStringExtra("lang");
            if (lang.contains("zh")) {
                lang = "zh";
            }
        }
        // The same language is applied again in onConfigurationChanged and onResume, so the chosen
        // language is reapplied each time.
        TutorMobileUtils.updateLanguage(this, lang);
        // Keeps the display awake while this activity's window is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pauseDeviceAudio(); // pause Music
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_LANDSCAPE");

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_PORTRAIT");
        }
        TutorMobileUtils.updateLanguage(this, lang);
    }

    public static void setLogEnable(boolean isEnable) {
        LogUtil.DEBUG = true;
        Connection.DEBUG = true;
        PlaybackConnection.DEBUG = true;
    }

    private void pauseDeviceAudio() {
        // An implicit broadcast with the music-service pause action and a "command" extra. Any
        // receiver registered for that action handles it.
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.pause");
        freshIntent.putExtra("command", "pause");
        sendBroadcast(freshIntent);
    }

    private void init() {
        // Created during onCreate on the main thread, so later handler posts run their dialogs and
        // refreshes there.
        handler = new Handler();
        Bundle bundle = getIntent().getExtras();
        tutorMeetInit = new TutorMeetInit();
        // Without extras the mode flags stay false and the host fields keep whatever TutorMeetInit
        // sets by default.
        if (bundle != null) {
            isPlayBack = bundle.getBoolean("isPlayBack", false);
            isDemo = bundle.getBoolean("isDemo", false);
            // Bundle.getLong with no default gives 0 when the key is absent.
            sessionEndDateTS = bundle.getLong("sessionBeginDateTS");
            consultantNameText = bundle.getString("consultantNameText");
            if (isPlayBack) {
                classStartTime = bundle.getString("classStartTime");
            }
            tutorMeetInit.consoleHost = bundle.getString("KEY_CONSOLE_HOST", "");
            tutorMeetInit.mobApiHost = bundle.getString("KEY_MOBAPI_HOST", "");
            tutorMeetInit.logHost = bundle.getString("KEY_LOG_HOST", "");
            tutorMeetInit.materialHost = bundle.getString("KEY_MATERIAL_HOST", "");
            // Only the playback web host gets a fixed non-empty fallback. The other hosts fall
            // back to an empty string.
            tutorMeetInit.playbackWebHost = bundle.getString("KEY_PLAYBACK_WEB_HOST", "203.0.113.10:81");
        }

        listenerObject = new ListenerObject();
        listenerObject.remoteControlInterface = this;

        listenerObject.errorMsgInterface = SessionRoomBaseActivity.this;

        // Both modes register the chat and publish listeners. Only playback registers
        // playbackInterface, and only live registers the customer-support, pages and user
        // shared-object listeners, so those slots stay unset in the other mode.
        if (isPlayBack) {
            listenerObject.chatMsgChangeListener = SessionRoomBaseActivity.this;
            listenerObject.publishInterface = SessionRoomBaseActivity.this;
            listenerObject.playbackInterface = SessionRoomBaseActivity.this;
        } else {

            listenerObject.chatMsgChangeListener = SessionRoomBaseActivity.this;
            listenerObject.publishInterface = SessionRoomBaseActivity.this;
            listenerObject.custSuptNetConnInterface = SessionRoomBaseActivity.this;
            listenerObject.pagesInterface = SessionRoomBaseActivity.this;
            listenerObject.userSOInterface =  SessionRoomBaseActivity.this;
        }

        // This container is handed to connection.start when refreshSessionRoom restarts the
        // session.
        whiteboardContainer = new WhiteboardContainer(this);
        whiteboardContainer.setBackgroundColor(Color.WHITE);

        mediaPlayerManager = new MediaPlayerManager();
    }

    /**
     * Needs a non-null connection. isMute records the last call, which muteSpeaker also routes
     * through here.
     */
    public void mute() {
        connection.mute();
        isMute = true;
    }

    public void unmute() {
        connection.unmute();
        isMute = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        TutorMobileUtils.updateLanguage(this, lang);
        // The playback branch needs isReady and is skipped while the user has paused. Because of
        // the else-if, a playback activity that is not ready falls through to the live branch,
        // which still needs a non-null connection and isConnection.
        if (isPlayBack && playbackConnection != null && isReady) {
            if (!isPause)
                playbackConnection.resume();
        } else if (connection != null && isConnection) {
            connection.resume();
            // The reconnect offer appears only after a first successful connect and only when no
            // DialogUtils dialog is up. OK dismisses and calls refreshSessionRoom; Cancel only
            // dismisses.
            if (notFirstConnect && !DialogUtils.isShowing()) {
                showConfirmDialog(this, getString(R.string.alertTitle), getString(R.string.re_connect)
                        , getString(R.string.msg_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.dismissDialog();
                                refreshSessionRoom();
                            }
                        }, getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.dismissDialog();
                            }
                        });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is dismissed and dropped here, so showProgress creates a fresh one after the
        // activity comes back.
        if (progress != null && progress.isShowing()) progress.dismiss();
        progress = null;
        // Unlike onResume, playback is paused without checking isReady.
        if (isPlayBack && playbackConnection != null) {
            playbackConnection.pause();
        } else if (connection != null && isConnection) {
            connection.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here releases both connections when the activity goes away. The player is
        // released after that.
        closeConnection();
        if (mediaPlayerManager != null) {
            mediaPlayerManager.release();
        }
    }

    public void closeConnection() {
        if (connection != null) {
            // Live close passes 5, refreshSessionRoom passes -1 and the double-login exit passes
            // 7. Connection interprets these values.
            connection.close(5);
            connection = null;
        }
        if (playbackConnection != null) {
            playbackConnection.close();
            playbackConnection = null;
            // Clearing isReady stops onResume from resuming a playback connection that has been
            // closed.
            isReady = false;
        }

    }

    /**
     * Needs a non-null connection; there is no guard here.
     */
    public void sendMsg(String msg) {
        connection.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {

    }

    public boolean isTabletDevice() {
        return TutorMobileUtils.isTabletDevice(this);

    }

    public boolean isActivityRunning() {
        return !isFinishing();
    }

    public boolean isProgressShowing() {
        // Reports false when no dialog has been created or it was cleared in onPause.
        return progress == null ? false : progress.isShowing();
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(
            DialogInterface.OnCancelListener onCancelListener) {

        // Does nothing while the activity is finishing.
        if (!isFinishing()) {
            // A dialog that is already showing is closed and then reused, so only one progress
            // window exists.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.loading));
            }

            // The back button can cancel only when a listener is given. Touches outside the dialog
            // never cancel it.
            if (onCancelListener != null) {
                progress.setCancelable(true);
                progress.setOnCancelListener(onCancelListener);
            } else {
                progress.setCancelable(false);
            }
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Shared by the custom alert and confirm builders. dismissConfirmDialog closes whichever of
     * the two was stored last.
     */
    AlertDialog dialog;

    public AlertDialog showAlertDialog(Context con, String msg) {
       // Goes through DialogUtils with a single acknowledge button and does not touch the dialog
       // field.
       return DialogUtils.returnConfirmDialog(con, msg, getString(R.string.iknown));
    }

    /**
     * Builds a centred, full-width dialog from dialog_alert. An icon of 0 selects the default tips
     * icon, and a null title or message leaves the layout's own text. The positive button is wired
     * only when positiveText is given, and it only dismisses. The dialog is shown unless the
     * activity is finishing, then stored in the dialog field.
     */
    public AlertDialog showAlertDialog(int iconResources, String title, String msg, String positiveText) {
        LayoutInflater factory = LayoutInflater
                .from(this);
        final View dialogView = factory.inflate(
                R.layout.dialog_alert, null);
        final AlertDialog showdialog = new AlertDialog.Builder(
                this).create();
        showdialog.setView(dialogView);
        final Window dialogWindow = showdialog.getWindow();
        final WindowManager.LayoutParams layoutParams = dialogWindow
                .getAttributes();
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        if (iconResources != 0) {
            ImageView dialog_icon = (ImageView) dialogView.findViewById(R.id.dialog_icon);
            dialog_icon.setImageResource(iconResources);
        } else {
            ImageView dialog_icon = (ImageView) dialogView.findViewById(R.id.dialog_icon);
            dialog_icon.setImageResource(R.drawable.learning_icon_tips);
        }
        if (title != null) {
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
            titleTextView.setText(title);
        }
        if (msg != null) {
            TextView msgTextView = (TextView) dialogView.findViewById(R.id.msgTextView);
            msgTextView.setText(msg);
        }

        if (positiveText != null) {
            Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
            positiveButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showdialog.dismiss();
                }
            });
            positiveButton.setText(positiveText);
        }
        if (!showdialog.isShowing() && !isFinishing())
            showdialog.show();

        this.dialog = showdialog;

        return showdialog;

    }

    public void showExceptionAlertDialog(int connectErrorCode) {
        // The shown code is 200000 plus the error code: error 13 is formatted into code_error as
        // 200013.
        showExceptionAlertDialog(String.format(getString(R.string.code_error), 200000 + connectErrorCode));
    }

    public void exitSession(){
    }

    /**
     * Sets isFinish and closes both connections before showing the dialog. Its single button calls
     * exitSession, which is empty here, so a subclass decides what leaving means.
     */
    public void showExceptionAlertDialog(String msg) {
        isFinish = true;
        closeConnection();

        DialogUtils.showConfirmDialog(this, msg, getString(R.string.D01Msg01_YES), new DialogUtils.OnClickDialogListener() {
            @Override
            public void onClick(int buttonPosition) {
                exitSession();
            }
        });

    }

    /**
     * Skipped while a DialogUtils dialog is showing. isFinish is set before the user chooses.
     * Reload runs refreshSessionRoom; the other button closes the connections and finishes the
     * activity.
     */
    public void showExitOrReloadDialog(String msg) {
        if (!DialogUtils.isShowing()) {
            isFinish = true;
            showConfirmDialog(this, getString(R.string.alertTitle), msg, getString(R.string.D01Msg01_RELOAD), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismissDialog();
                    refreshSessionRoom();
                }
            }, getString(R.string.D01Msg01_YES), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    isFinish = true;
                    closeConnection();
                    DialogUtils.dismissDialog();
                    finish();
                }
            });
        }
    }

    public void showExitAlertDialog(String msg) {
        showExceptionAlertDialog(msg);
    }


    /**
     * Forwards with a null negative listener.
     */
    public void showConfirmDialog(Context con, String title, String msg, String positiveText, OnClickListener positiveListener, String negativeText) {
        showConfirmDialog(con, title, msg, positiveText, positiveListener, negativeText, null);
    }

    /**
     * Only the message, the two button texts and their listeners are passed on to DialogUtils.
     */
    public void showConfirmDialog(Context con, String title, String msg, String positiveText, OnClickListener positiveListener, String negativeText, OnClickListener negativeListener) {
        DialogUtils.showConfirmDialog(con, msg, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * Same layout handling as the alert builder, but with two buttons. Any dialog stored earlier
     * is dismissed first. A negative button without a listener simply dismisses, and the dialog is
     * shown only while the activity is not finishing.
     */
    public void showConfirmDialog(int iconResources, String title, String msg, String positiveText, OnClickListener positiveListener, String negativeText, OnClickListener negativeListener) {
        dismissConfirmDialog();//先判断是否有显示
        LayoutInflater factory = LayoutInflater
                .from(this);
        final View dialogView = factory.inflate(
                R.layout.dialog_confirm, null);
        dialog = new AlertDialog.Builder(
                this).create();
        dialog.setView(dialogView);
        final Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = dialogWindow
                .getAttributes();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        if (iconResources != 0) {
            ImageView dialog_icon = (ImageView) dialogView.findViewById(R.id.dialog_icon);
            dialog_icon.setImageResource(iconResources);
        } else {
            ImageView dialog_icon = (ImageView) dialogView.findViewById(R.id.dialog_icon);
            dialog_icon.setImageResource(R.drawable.learning_icon_tips);
        }
        if (title != null) {
            TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
            titleTextView.setText(title);
        }
        if (title != null) {
            TextView msgTextView = (TextView) dialogView.findViewById(R.id.msgTextView);
            msgTextView.setText(msg);
        }

        if (positiveText != null) {
            Button positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
            positiveButton.setOnClickListener(positiveListener);
            positiveButton.setText(positiveText);
        }

        if (negativeText != null) {
            Button negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
            if (negativeListener != null) {
                negativeButton.setOnClickListener(negativeListener);
            } else {
                negativeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });
            }
            negativeButton.setText(negativeText);
        }

        if (!dialog.isShowing() && isActivityRunning())
            dialog.show();
    }

    public void dismissConfirmDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Exceptions thrown while dismissing are printed and not rethrown, so callers go on.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    /**
     * The chat, page, stream, timer and network callbacks below do nothing in this class.
     */
    @Override
    public void chatChange(Utils.ChatMessage chatMessage) {
    }

    @Override
    public void chatHistory(ArrayList<Utils.ChatMessage> chatMessages) {

    }

    @Override
    public void chatChangeFromIT(Utils.ChatMessage chatMessage) {

    }

    @Override
    public void helpMsgConfirmFromSrvr(String msgId, String helpTime, int helpFlag) {

    }

    @Override
    public void errorCode(final int errorCode) {
        // The code is logged and then handled on the UI thread, because every branch shows a
        // dialog.
        TraceLog.e(TAG, "errorCode=" + errorCode);
        runOnUI(errorCode);
    }

    private void runOnUI(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = "";
                if (TextUtils.isEmpty(msg)) {
                    // Codes 0 and any unlisted code give the exit-or-reload dialog with 200000
                    // plus the code, so 7 shows 200007. Code 2 gives a dialog only in playback and
                    // only when not finishing or refreshing. Codes 256, 512, 513 and 514 show
                    // fixed messages through showExceptionAlertDialog, which also closes the
                    // connections.
                    switch (errorCode) {
                        case 0:

                            showExitOrReloadDialog(String.format(getString(R.string.READ_API_HOST_FAIL_ERROR), 200000 + errorCode));
                            break;
                        case 2:
                            if (!isFinish && !isReFresh) {
                                if (isPlayBack) {
                                    showExceptionAlertDialog(errorCode);
                                }
                            }
                            break;
                        case 256:
                            showExceptionAlertDialog(getString(R.string.exception_mic_init));
                            break;

                        case 512:
                            showExceptionAlertDialog(getString(R.string.READ_MATERIAL_URL_FAIL_200512));
                            break;
                        case 513:
                            showExceptionAlertDialog(getString(R.string.READ_RECORDING_FILE_URL_FAIL_200513));
                            break;
                        case 514:
                            showExceptionAlertDialog(getString(R.string.READ_API_HOST_FAIL_200514));

                            break;
                        default:
                            showExitOrReloadDialog(String.format(getString(R.string.READ_API_HOST_FAIL_ERROR), 200000 + errorCode));
                            break;
                    }
                } else {
                    showExceptionAlertDialog(msg);

                }
            }
        });

    }

    @Override
    public void pageNumberChange(int pageNumber) {
    }

    @Override
    public void updateTotalPageNumber(int totalPageNum) {
    }

    @Override
    public void setStreamLength(double length) {
    }

    @Override
    public void setSessionStartTimeGap(double sessionStartTimeGap) {

    }

    @Override
    public void isLoadingFinish(boolean isLoadingFinsih) {
    }

    @Override
    public void updateTimer(int time) {
    }

    @Override
    public void onNetStatus(String code) {

    }

    @Override
    public void audioVoice(int audioVoice) {
    }

    @Override
    public void videoOnOff(boolean videoOn) {
    }

    @Override
    public void permissionToChat(boolean active) {

    }

    @Override
    public void onAdminMessage(final String msg) {

        // Posting to the handler runs the dialog on the main thread whatever thread delivered the
        // message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showAlertDialog(SessionRoomBaseActivity.this, msg);
            }
        });
    }

    @Override
    public void reLoginFromSvr() {
        // Moves the refresh onto the main thread, where refreshSessionRoom's own delayed steps
        // also run.
        handler.post(new Runnable() {
            @Override
            public void run() {

               refreshSessionRoom();

            }
        });

    }

    /**
     * Runs as two delayed steps guarded by isReFresh. After 1500 ms it closes the connection with
     * -1, or clears the flag and hides the progress dialog if the connection is null. After a
     * further 2500 ms, about 4 s in total, it starts the connection again with the same container
     * and settings and clears the flag. After a successful start the progress dialog is not
     * dismissed here.
     */
    public void refreshSessionRoom() {
        if (!isReFresh) {
            showProgress();
            isReFresh = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (connection == null) {
                        isReFresh = false;
                        dismissProgress();
                        return;
                    }
                    connection.close(-1);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (connection != null) {
                                connection.start(whiteboardContainer, tutorMeetInit);
                            } else {
                                dismissProgress();
                            }
                            isReFresh = false;
                        }
                    }, 2500);

                }
            }, 1500);

        }
    }


    @Override
    public void updateConsultantName(String name) {

    }

    public void showInfo() {

    }

    /**
     * Does nothing when there is no live connection. For 2 and 3 it posts session-end and finish
     * dialogs. For 7 it first closes the connection with code 7 and then posts the double-login
     * dialog. Other values are only logged. Each dialog goes through showExceptionAlertDialog,
     * which closes the connections again.
     */
    @Override
    public void exitApp(int from) {
        TraceLog.i("state = " + from);
        if (connection != null) {
            if (from == 2) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showExitAlertDialog(getString(R.string.exception_session_end));
                    }
                });

            } else if (from == 3) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showExceptionAlertDialog(getString(R.string.exception_finish));
                    }
                });
            } else if (from == 7) {
                if (null != connection){
                    connection.close(7);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showExitAlertDialog(getString(R.string.exception_double_login));
                    }
                });

            }
        }
    }

    @Override
    public void NotifyMsg(int code) {
        // Only code 0 changes state, by marking the first successful connect. Other codes are only
        // logged.
        LogUtil.d("SessionRoomActivity", "NotifyMsg: " + code);
        if (code == 0) {
            LogUtil.d("SessionRoomActivity", "NotifyMsg CONNECT_SUCCESS");
            notFirstConnect = true;
        }
    }

    @Override
    public void muteSpeaker(boolean enable) {
       // Goes through mute or unmute, so it needs a live connection.
       if (enable) {
           mute();
       } else {
           unmute();
       }
    }

    /**
     * The mic, whiteboard, camera, video, talk-time, headset and scene callbacks below are empty.
     */
    @Override
    public void isLockMic(boolean enable) {

    }

    @Override
    public void whiteboardEvent(int bSuccess) {

    }

    @Override
    public void isWhiteboardToolboxEnable(boolean enable) {

    }

    @Override
    public void onCameraControlRequest(boolean enable, boolean forceControlLocalCamera) {

    }

    @Override
    public void onCameraControlRequest(boolean enable) {

    }

    @Override
    public void onUserVideoStateChanged(String userName, boolean enabled) {

    }

    @Override
    public void getTalkTimeMap(HashMap<String, Integer> hashMap) {

    }

    @Override
    public void onHeadsetStateChanged(boolean connected, String headsetState) {

    }

    @Override
    public void onSwitch3DScene(String scene) {

    }
    /**
     * Remembers the URL most recently started, so a repeated request can be skipped.
     */
    private String playUrl = "";
    @Override
    public void onPlaySoundFromSrvr(String type, String soundUrl, long position) {
        TraceLog.i("s:" + type);
        TraceLog.i("s1:" + soundUrl);
        TraceLog.i("l:" + position);
        // The same URL while it is still playing is ignored, so a repeated server request does not
        // restart the sound. A new URL, or the same one after playback has ended, starts playing
        // from the beginning; the position argument is only logged.
        if (playUrl.equals(soundUrl) && mediaPlayerManager.isPlaying()) {
            TraceLog.i("return ");
            return;
        }
        playUrl = soundUrl;
        mediaPlayerManager.start(soundUrl);
    }

    @Override
    public void onStopPlaySoundFromSrvr(String type, String soundId) {
        // Releases the player whatever type or soundId is given.
        mediaPlayerManager.release();
    }

    @Override
    public void onRewards2Update(String s, Rewards2 rewards2) {
        // Only logs; the rewards data is not used here.
        LogUtil.i(TAG, " onRewardUpdate s ");

    }

    public void onARMaskEnable(boolean enable, String mask) {

    }

    /**
     * The user, anchor, page-lock, speech, round-trip and frame-rate callbacks below are empty.
     */
    @Override
    public void onUserIn(String userName, String role, boolean hasVideo) {

    }

    @Override
    public void onUserOut(String userName, String role) {

    }

    @Override
    public void onAnchorChanged(String anchor) {

    }

    @Override
    public void onLockPageNavi(boolean lock) {

    }

    @Override
    public void onConsultantLost(String userName) {

    }

    @Override
    public void onSpeechUserChanged(String userName) {

    }

    @Override
    public void onSpeechRemindFromSrvr() {

    }

    @Override
    public void onUpdateRtt(long avgRtt, long lastRtt) {

    }

    @Override
    public void onVideoFps(String userName, int fps) {

    }
}
