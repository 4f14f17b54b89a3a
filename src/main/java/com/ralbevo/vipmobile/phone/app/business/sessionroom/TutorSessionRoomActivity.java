/*
 * Screen for a live or recorded tutoring session, built on the session-room base activity, with
 * two static launchers that pack host names, language and session data into intent extras for the
 * base launcher. For playback by a user who is not logged in, each timer tick adds the elapsed
 * time to the seek offset and, past a fixed limit, pauses playback and shows a dialog whose
 * buttons close the screen. On live sessions it shows a one-time info dialog, and it records per
 * session serial whether headset detection has finished, in a shared setting. Room events pass
 * through logging hooks before being forwarded to the base class. Creating the activity also
 * installs a process-wide crash handler that reports and then exits.
 */
package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selmelia.sessionroomlibrary.SessionRoomActivity;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.selmelia.sessionroommodule.TutorMeetConstants;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class TutorSessionRoomActivity extends SessionRoomActivity {

    /**
     * Created on the first showProgress call and reused after that, so it stays null until a
     * progress dialog has been requested.
     */
    private ProgressDialog progress = null;

    /**
     * Live-session launcher: it sets isPlayBack to false and carries isDemo and the begin
     * timestamp. The playback launcher carries a class start time instead. Because
     * sessionBeginDateTS is a boxed Long, Java picks the Serializable overload of putExtra, so a
     * null value is stored as is and is not unboxed.
     */
    public static void startSessionActivity(Context context, ConnectionParams connectionParams, String consultantNameText, boolean isDemo,
                                            String consoleHost, String mobapiHost, String logHost, String materialHost, String playbackWebHost, String lang,
                                            Long sessionBeginDateTS) {
        Intent intent = new Intent(context, TutorSessionRoomActivity.class);
        intent.putExtra("connectionParams", connectionParams);
        intent.putExtra("isPlayBack", false);
        intent.putExtra("consultantNameText", consultantNameText);
        intent.putExtra("isDemo", isDemo);
        intent.putExtra("lang", lang);
        intent.putExtra("sessionBeginDateTS", sessionBeginDateTS);
        intent.putExtra("KEY_CONSOLE_HOST", consoleHost);
        intent.putExtra("KEY_MOBAPI_HOST", mobapiHost);
        intent.putExtra("KEY_LOG_HOST", logHost);
        intent.putExtra("KEY_MATERIAL_HOST", materialHost);
        intent.putExtra("KEY_PLAYBACK_WEB_HOST", playbackWebHost);
        startSessionActivity(context, intent);
    }

    public static void startPlayBackActivity(Context context, ConnectionParams connectionParams, String classStartTime, String consultantNameText,
                                             String consoleHost, String mobapiHost, String logHost, String materialHost, String playbackWebHost, String lang) {
        Intent intent = new Intent(context, TutorSessionRoomActivity.class);
        // The inherited static field is shared by every instance, so it is set here before the
        // activity exists; the live launcher only passes it as an extra.
        TutorSessionRoomActivity.connectionParams = connectionParams;
        intent.putExtra("connectionParams", connectionParams);
        intent.putExtra("classStartTime", classStartTime);
        intent.putExtra("isPlayBack", true);
        intent.putExtra("consultantNameText", consultantNameText);
        intent.putExtra("lang", lang);
        intent.putExtra("KEY_CONSOLE_HOST", consoleHost);
        intent.putExtra("KEY_MOBAPI_HOST", mobapiHost);
        intent.putExtra("KEY_LOG_HOST", logHost);
        intent.putExtra("KEY_MATERIAL_HOST", materialHost);
        intent.putExtra("KEY_PLAYBACK_WEB_HOST", playbackWebHost);
        startSessionActivity(context, intent);
    }

    /**
     * Concatenated straight onto TraceLog messages with no separator, giving for example
     * "TutorSessionRoomActivityAlready Connect Headset: wired".
     */
    String TAG = "TutorSessionRoomActivity";
    /**
     * Number of not-connected reports after which the session is marked as handled anyway;
     * detectHeadsetNumber counts them from 0 for each new instance.
     */
    private static final int CHECK_HEADSET_TOTAL_TYPES = 2;
    private int detectHeadsetNumber;

    @Override
    public void updateTimer(int time) {
        super.updateTimer(time);
        // Logged-in users and live sessions stop after the base timer update. Only logged-out
        // playback is limited.
        if (!UserInfoTool.isLogin()) {
            if (isPlayBack()) {
                // Position in seconds is the user's seek offset plus elapsed time. For example, a
                // seek of 840 and a time of 61 gives 901. That is past 900, so the pause and the
                // login prompt are posted. Exactly 900 does not trigger it.
                int playSec = getUserSeek() + time;
                if (playSec > seeSec) {
                    // Posted to the handler rather than run inside the timer callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playbackConnection != null) {
                                playbackConnection.pause();
                            }
                            freeSessionConfirmDialog();
                        }
                    });
                }
            }
        }
    }

    public static boolean needLogin = false;
    /**
     * Free playback limit in seconds for logged-out users: 15 × 60 = 900.
     */
    private int seeSec = 15 * 60;//15 min

    /**
     * Kept as a field so repeated calls can tell whether a dialog is already up and so the close
     * button can dismiss it.
     */
    AlertDialog dialog;

    /**
     * 试听课 如果用户点击了本页面的关闭按钮，提示用户登录或者返回
     */
    public void freeSessionConfirmDialog() {
        // The timer keeps calling this on each tick past the limit, and this guard stops a second
        // dialog while one is visible. Once it has been dismissed, a fresh dialog is built.
        if (dialog == null || !dialog.isShowing()) {
            //构建一个布局文件
            LayoutInflater factory = LayoutInflater.from(this);
            //设置自定义的dialog界面
            View layout = factory.inflate(R.layout.dialog_freesession_asklogin, null);
            dialog = new AlertDialog.Builder(this).create();
            dialog.setView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            //去除dialog背景色
            window.setBackgroundDrawable(new ColorDrawable(0));
            //对话框居中显示
            window.setGravity(Gravity.CENTER);
            //对话框占满上级布局的宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            Button registerButton = layout.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            Button loginButton = layout.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            Button closeButton = layout.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    //关闭当前Activity
                    finish();
                }
            });

            // A dialog cannot be shown for an activity that is no longer running. When this is
            // skipped the dialog is built but never shown, so the next call finds isShowing false
            // and builds it again.
            if (isActivityRunning()) {
                dialog.show();
                LogUtils.d(TAG, "弹出VIP会员注册的对话框");
            }
        }
    }

    /**
     * 弹出加载中 Dialog
     *
     * @param onCancelListener 是否可以取消加载Dialog
     */
    @Override
    public void showProgress(DialogInterface.OnCancelListener onCancelListener) {
        if (!isActivityRunning()) {
            return;
        }
        // While a dialog is already visible, later calls change nothing, so the first caller's
        // cancel setting and listener stay in force.
        if (progress == null || !progress.isShowing()) {
            if (progress == null) {
                progress = new ProgressDialog(this, R.style.ProgressDialogTheme);
            }
            // With a listener the back key can cancel the dialog. Without one it cannot.
            if (onCancelListener != null) {
                progress.setCancelable(true);
                progress.setOnCancelListener(onCancelListener);
            } else {
                progress.setCancelable(false);
            }
            progress.show();
            // Even a cancelable dialog ignores touches outside it, so only the back key can
            // cancel.
            progress.setCanceledOnTouchOutside(false);
            // Applied after show because a ProgressDialog installs its own layout the first time
            // it is shown, which would replace a layout set earlier.
            progress.setContentView(R.layout.progressdialog_loading);
        }
    }

    @Override
    public void dismissProgress() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for the whole process each time an instance is created. The
        // finally block ends the process with status 1 even if reporting throws, including an
        // Error that the catch does not take.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, final Throwable e) {
                try {
                    handleUncaughtException(t, e);
                } catch (Exception exp) {
                    exp.printStackTrace();
                } finally {
                    //退出程序
                    System.exit(1);
                }
            }
        });
        setLogEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the stored flag limits the dialog to the first live session
        // ever opened.
        showInfoDialogIfFirstTime();
    }

    private void showInfoDialogIfFirstTime() {
        // The flag is cleared and saved straight after the dialog is shown, so later resumes and
        // later sessions skip it; playback never shows it and never clears it.
        if (!isPlayBack() && AppSetting.getInstance(this).isFirstTimeUseSessionRoom()) {
            showInfo();
            AppSetting.getInstance(this).setFirstTimeUseSessionRoom(false);
            AppSetting.getInstance(this).saveData();
        }
    }

    /**
     * Skipped for playback, for lobby sessions and when this session serial is already stored.
     * Otherwise it probes once, 1500 ms later, and feeds the result into onHeadsetStateChanged.
     */
    private void checkHeadSetConnectionState() {
        //如果不是回放课程并且不是大使训练课程
        if (!isPlayBack() && !connectionParams.lobbySession) {
            if (!SessionRoomSetting.getInstance(this).getConnectedSessionSn().equals(connectionParams.sessionSn)) {
                //刚进入课程时检测耳机状态
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Wired is checked first, so when both kinds are connected the report
                            // is "wired". When neither is connected, a single not-connected report
                            // is sent under the type "wired".
                            if (connection.checkWireHeadsetConnected()) {
                                onHeadsetStateChanged(true, "wired");
                            } else if (connection.checkBluetoothHeadsetConnected()) {
                                onHeadsetStateChanged(true, "bluetooth");
                            } else {
                                onHeadsetStateChanged(false, "wired");
                            }
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * 需要检测所有耳机种类的状态，一但检测到耳机连接，马上更新当前 session 不再显示提示，
     * 如果一种耳机都没有连接，那么不更新当前 session 的状态，
     * 不同课程各自都需要显示提示
     */
    @Override
    public void onHeadsetStateChanged(boolean isConnect, String headsetType) {
        //如果不是回放课程并且不是大使训练课程
        if (!isPlayBack() && !connectionParams.lobbySession) {
            //如果设备此次已经连接过耳机
            if (SessionRoomSetting.getInstance(this).getConnectedSessionSn().equals(connectionParams.sessionSn)) {
                // A stored serial equal to this session's serial means detection is already
                // settled for this session, so every later report is only logged.
                TraceLog.i(TAG + "1.Device was connected headset on this session.\n2.This session already show prompt.\nSo don't show prompt again. " + headsetType);
            } else {
                if (isConnect) {
                    TraceLog.i(TAG + "Already Connect Headset: " + headsetType);
                    //如果设备没有连接过耳机
                    if (!SessionRoomSetting.getInstance(this).getConnectedSessionSn().equals(connectionParams.sessionSn)) {
                        SessionRoomSetting.getInstance(this).setConnectedSessionSn(connectionParams.sessionSn);
                        SessionRoomSetting.getInstance(this).save();
                    }
                } else {
                    TraceLog.i(TAG + "Not yet check all headset type. \nConnect status:" + isConnect + ", type: " + headsetType);
                    // Example: one not-connected report raises the count to 1 and nothing is
                    // stored; a second raises it to 2, the check below matches and the serial is
                    // stored. A third report would not reach 3, because the stored serial sends it
                    // through the branch above.
                    detectHeadsetNumber++;
                }
                if (CHECK_HEADSET_TOTAL_TYPES == detectHeadsetNumber) {
                    TraceLog.i(TAG + "Already confirm all headset type.");
                    if (!SessionRoomSetting.getInstance(this).getConnectedSessionSn().equals(connectionParams.sessionSn)) {
                        SessionRoomSetting.getInstance(this).setConnectedSessionSn(connectionParams.sessionSn);
                        SessionRoomSetting.getInstance(this).save();
                    }
                }
            }
        }
    }

    private void handleUncaughtException(Thread thread, Throwable ex) throws Exception {
        // Reported first, then printed and traced as ex.toString(), which gives the class name and
        // message. The thread argument is not used.
        BugReportManager.getsInstance().reportIssue(ex);

        ex.printStackTrace();
        final String msg = ex.toString();

        TraceLog.i(TAG + msg);
    }

    @Override
    public void onUserIn(String userName, String role, boolean onServer) {
        // Only co-host and coordinator roles count as the consultant, and they are logged as 1
        // (in) before the base class handles the arrival. Other roles go straight to super.
        if (role.equals(TutorMeetConstants.ROLE_COHOST) || role.equals(TutorMeetConstants.ROLE_COORDINATOR)) {
            sendLogConsultantEnter(CONSULTANT_IN);
        }

        super.onUserIn(userName, role, onServer);
    }

    @Override
    public void onUserOut(String userName, String role) {
        // Mirror of onUserIn: the same two roles are logged as 0 (out).
        if (role.equals(TutorMeetConstants.ROLE_COHOST) || role.equals(TutorMeetConstants.ROLE_COORDINATOR)) {
            sendLogConsultantEnter(CONSULTANT_OUT);
        }

        super.onUserOut(userName, role);
    }

    @Override
    public void pageNumberChange(int pageNumber) {
        // This and the three overrides below share one pattern: send the value to a logging hook,
        // then let the base class handle it.
        sendLogForPageNumberChange(pageNumber);
        super.pageNumberChange(pageNumber);
    }

    @Override
    public void updateTotalPageNumber(int totalNumber) {
        sendLogForTotalPages(totalNumber);
        super.updateTotalPageNumber(totalNumber);
    }

    @Override
    public void videoOnOff(boolean isVideoShowLabelState) {
        sendLogForVideoOnOff(isVideoShowLabelState);
        super.videoOnOff(isVideoShowLabelState);
    }

    @Override
    public void isLoadingFinish(boolean isLoadingFinish) {
        sendLogForCreateStreamer(isLoadingFinish);
        super.isLoadingFinish(isLoadingFinish);
    }

    @Override
    public void errorCode(int errorType) {
        //课程结束后出现错误代码 2 时不记录
        if (!isFinish || 2 != errorType) {
            sendLogForError(errorType);
        }

        super.errorCode(errorType);
    }

    /**
     * 0代表out，1代表in
     */
    private final int CONSULTANT_OUT = 0;
    private final int CONSULTANT_IN = 1;

    private void sendLogConsultantEnter(int state) {
        // Uses the action name "consultantEnter" with CONSULTANT_IN or CONSULTANT_OUT as its
        // value.
        sendLog("consultantEnter", state);
    }

    private void sendLogForPageNumberChange(int pageNumber) {
        sendLog("targetIndex", pageNumber);
    }

    private void sendLogForTotalPages(int totalNumber) {
        sendLog("totalPages", totalNumber);
    }

    private final int CONSULTANT_VIDEO_ON = 1;
    private final int CONSULTANT_VIDEO_OFF = 0;

    private void sendLogForVideoOnOff(boolean isVideoShowLabelState) {
    }

    private void sendLogForCreateStreamer(boolean isLoadingFinish) {
    }

    private void sendLogForError(int errorType) {
    }

    private void sendLogForCrash(String crashReport) {
    }

    /**
     * Common sink for the action name and value pairs built above. Its parameter is Object, so the
     * int values arrive boxed.
     */
    private void sendLog(String action, Object actionParam) {
    }

}
