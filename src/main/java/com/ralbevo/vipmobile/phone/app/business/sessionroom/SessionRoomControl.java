/*
 * Drives entry into either a live class room or the playback of a recorded lesson by chaining
 * asynchronous server tasks whose results all come back to this object as a TaskListener, told
 * apart by task id. A live entry posts the session request, and on success (task 11) runs the room
 * init (task 41), then the room login (task 12), builds ConnectionParams and opens the session
 * screen, then reports attendance (task 42). A playback fetches the video detail (task 35), runs
 * the same init, and opens the playback screen. Data moves between callbacks only through fields
 * such as enterData, tutorMeetInitData, videoDetailData, materialSn and parentsSn, so each step
 * relies on the fields set by the steps before it. Failures in entry, init or login end in
 * canNotEnter, which closes the progress UI and clears isProcess.
 */
package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.selmelia.sessionroommodule.TutorMeetConstants;
import com.tutormobile.utils.logutils.LogMessageUtil;
import com.obleno.MobileApi;
import com.obleno.common.data.ClassInfoData;
import com.obleno.common.data.EnterDataBase;
import com.obleno.common.data.FreeVideoData;
import com.obleno.common.data.TutorMeetInitData;
import com.obleno.common.data.TutorMeetLoginData;
import com.obleno.common.data.VideoDetailData;
import com.obleno.common.data.ViewVideoData;
import com.tutortool.base.StatusCode;
import com.tutortool.connect.TaskListener;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.model.retrofit.RetEnterSessionInfo;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Response;

public class SessionRoomControl implements TaskListener {
    final String TAG = SessionRoomControl.class.getSimpleName();
    BaseActivity activity;
    /**
     * Default clock label passed to the playback screen when a recording starts from task 41.
     */
    public String classStartTime = "00:30";
    /**
     * Busy flag; only enterTest sets it to true and skips work while it is set; canNotEnter, the
     * enter methods and the end of a playback start set it back to false.
     */
    private boolean isProcess = false;
    /**
     * Created lazily on the first autoCheckin and then kept for the life of this object.
     */
    private CheckinStateControl checkinStateControl;
    /**
     * Parent client number for a parent watching a class; when it is non-empty, the entry request
     * and the room parameters switch to monitor mode.
     */
    private String parentsSn;

    String consultantNameText;
    /**
     * Result of task 30; only its file name is used, to start the detail lookup.
     */
    ViewVideoData viewVideoData;
    /**
     * Result of task 35; it supplies the server addresses, video name and material for playback
     * once task 41 returns.
     */
    VideoDetailData videoDetailData;
    /**
     * Result of task 41; both paths need it, for the host names passed to the room screens and as
     * input to the login call.
     */
    TutorMeetInitData tutorMeetInitData;
    /**
     * Set by the entry response and again by task 11; the login call, creatConnectionParams and
     * the three log helpers read its class info, so it must be set before them.
     */
    EnterDataBase.EnterData enterData;
    MobileApi mobileApi;
    /**
     * Material number put into ConnectionParams; for playback it is replaced by the video detail's
     * materialUrl in task 41.
     */
    private String materialSn;
    /**
     * Chooses between the two refusal messages in canNotEnter for status 100201.
     */
    boolean isSessionNotStart = false;
    /**
     * When true, canNotEnter shows the phone-demo message whatever the status code is.
     */
    boolean isDemo = false;
    private Long sessionBeginDateTS;
    private String sessionSn;
    public boolean isProcess() {
        return this.isProcess;
    }

    /**
     * Besides binding the activity and the API instance, this clears isDemo and isSessionNotStart,
     * so a reused controller starts with no leftover demo or timing state.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        // 当前构造器需要使用BaseActivity activity做入参时,进行初始化
        mobileApi = MobileApi.getInstance(activity);
        this.isDemo = false;
        this.isSessionNotStart = false;
    }

    public SessionRoomControl(BaseActivity activity) {
        setActivity(activity);
        LogUtils.d(TAG, "SessionRoomControl 初始化");
        mobileApi = MobileApi.getInstance(activity);

    }

    /**
     * Shown when playback cannot start because the server address or session number is null.
     */
    private void showRecordBroken() {
        activity.showAlertDialog(R.drawable.learning_icon_tips, activity.getString(R.string.tip_you),
                activity.getString(R.string.sessionroom_record_tip_error), activity.getString(R.string.iknown),
                null);
    }

    /**
     * Last step of the playback path, called from task 41; it needs tutorMeetInitData already set,
     * because the host names come from it.
     */
    public void startSessionRoomRrecorded(String serverIP, String sessionSn, String classStartTime, String compStatus,
                                          String videoName, String origServerIP, String proxyServer, String internalServer,
                                          String origInternalServerIP) {


        if (serverIP == null || sessionSn == null) {
            LogUtils.d(TAG, "startSessionRoomRrecorded");
            showRecordBroken();
        } else {
            ConnectionParams connectionParams = createPlaybackConnectionParams(serverIP, sessionSn, compStatus, videoName, origServerIP, proxyServer, internalServer, origInternalServerIP);
            // Playback parameters always open as a lobby session, unlike live entry, where the
            // login response decides.
            connectionParams.lobbySession = true;
            TutorSessionRoomActivity.startPlayBackActivity(this.activity, connectionParams, classStartTime,
                    consultantNameText, tutorMeetInitData.getTUTOR_CONSOLE_APP_HOST(),
                    TutorConnectionUtils.getMobapiHost(activity),
                    tutorMeetInitData.getLOG_HOST(),
                    tutorMeetInitData.getMATERIAL_HOST(), connectionParams.serverUrl,
                    MobileApplication.getInstance().getIGainInfo().getMobApiLanguage());
        }
    }


    /**
     * Tells task 41 which path it belongs to: task 35 sets it to true and task 11 sets it to
     * false, so the latest of the two decides whether init leads to playback or to login.
     */
    private boolean isPlayback = false;

    /**
     * Takes the session number from the last underscore-separated part of the recording name; for
     * a name a_b_c the session number becomes c.
     */
    public void startSessionRoomRecorded(String recordingVideoName , String materialUrl) {
        String[] subFileName = recordingVideoName.split("_");
        // A name made only of underscores splits to an empty array, so sessionSn keeps its earlier
        // value.
        if (subFileName != null && subFileName.length > 0) {
            sessionSn = subFileName[subFileName.length - 1];
        }
        materialSn = materialUrl;
        activity.showProgress();
        getVideoDetail(recordingVideoName);

    }
    /**
     * A free lecture video plays its recording; the material comes with the video detail.
     */
    public void startSessionRoomRecorded(FreeVideoData video) {
        startSessionRoomRecorded(video.filename, null);
    }

    /**
     * Check-in runs only for power sessions; the controller is still created for other users, so a
     * later call reuses it.
     */
    public void autoCheckin() {
        if (checkinStateControl == null) {
            checkinStateControl = new CheckinStateControl(activity);
        }
        if (UserInfoTool.isPowerSession()){
            checkinStateControl.autoCheckin();
        }
    }


    /**
     * Task 42; its result is only logged on success and on failure, so a failed attendance report
     * does not affect a room that is already open.
     */
    public void customerAttend(String sessionSn) {
        TraceLog.i("sessionSn:"+sessionSn);
        mobileApi.customerAttend(SessionRoomControl.this, sessionSn);
    }
    /**
     * An empty name stops the chain here with an error dialog and no server call, and the progress
     * shown by the caller is left as it is.
     */
    private void getVideoDetail(String fileName) {
        TraceLog.i("videofileName=" + fileName);
        if(TextUtils.isEmpty(fileName)){
            DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),603001),null,null);
            return;
        }
        mobileApi.getVideoDetail(SessionRoomControl.this, fileName);
    }

    /**
     * Single dispatcher for every task of both paths; each branch stores its result in a field and
     * starts the next task, so the order of branches follows the order of the calls.
     */
    @Override
    public void onTaskSuccess(int taskId, Object object, StatusCode statusCode) {
        // Task 30 only checks the video record and then starts the detail lookup, which comes back
        // as task 35.
        if (taskId == 30) { // ViewVideoData
            viewVideoData = (ViewVideoData) object;
            if(viewVideoData == null){
                DialogUtils.showConfirmDialog(activity,activity.getResources().getString(R.string.code_normal),null,null);
                return;
            }
            if(TextUtils.isEmpty(viewVideoData.getFileName())){
                DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),602001),null,null);
                return;
            }
            if(!(viewVideoData.getFileName() instanceof String)){
                DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),602002),null,null);
                return;
            }
            getVideoDetail(viewVideoData.getFileName());
        } else if (taskId == 35) { // VideoDetailData
            // Marks the chain as playback so the init result is routed to
            // startSessionRoomRrecorded instead of to login.
            videoDetailData = (VideoDetailData) object;
            isPlayback = true;
            mobileApi.tutorMeetInit(SessionRoomControl.this);
        } else if (taskId == 11) { // EnterData
            enterData = (EnterDataBase.EnterData) object;
            // Entry allowed: init runs for a live room, and auto check-in starts at the same time
            // without waiting for init.
            if (enterData.canEnter) {
                isPlayback = false;
                mobileApi.tutorMeetInit(SessionRoomControl.this);
                autoCheckin();

            } else {
                canNotEnter(statusCode);
            }

        } else if (taskId == 41) { // TutorMeetInitData
            tutorMeetInitData = (TutorMeetInitData) object;
            if(tutorMeetInitData == null){
                DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),601001),null,null);
                return;
            }
            // Playback ends the chain here, closing both progress dialogs; the live path keeps
            // them open until the login result arrives.
            if (isPlayback) {
                LogUtil.d(TAG, " materialSn = " + materialSn + " videoDetailData.materialUrl = " + videoDetailData.materialUrl);
                materialSn = videoDetailData.materialUrl;
                startSessionRoomRrecorded(videoDetailData.serverIP, sessionSn, classStartTime, videoDetailData.compStatus, videoDetailData.videoName, videoDetailData.origServerIP, videoDetailData.proxyExternalServerIP, videoDetailData.internalServerIP, videoDetailData.origInternalServerIP);
                activity.dismissLoadingDialog();
                DialogUtils.dismissDialog();
                isProcess = false;
            } else {
                // The login call needs the entry result, the init result and parentsSn from
                // enterSessionRoom.
                mobileApi.tutorMeetLogin(SessionRoomControl.this, enterData, tutorMeetInitData,parentsSn);
            }
        } else if (taskId == 12) { // TutorMeetLoginData
            // Progress closes before any check, so every login outcome below, error or room start,
            // leaves no spinner open.
            activity.dismissLoadingDialog();
            DialogUtils.dismissDialog();
            TutorMeetLoginData tutorMeetLoginData = (TutorMeetLoginData) object;
            if(tutorMeetLoginData == null){
                DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),601002),null,null);
                return;
            }
            // No session number together with a non-empty status is a refused login; the status
            // text is shown to the user and the failure is logged.
            if (TextUtils.isEmpty(tutorMeetLoginData.sessionSn) && tutorMeetLoginData.status.length() > 0) {
                sentFailedResponseMessageLogs(tutorMeetLoginData);
                activity.showAlertDialog(R.drawable.learning_icon_tips, activity.getString(R.string.alertTitle),
                        activity.getString(R.string.code_normal)+"\nError:"+tutorMeetLoginData.status, activity.getString(R.string.iknown),
                        null);
                return;

            }
            // A login without a server address cannot open a room, so it is logged as a failure
            // and stopped with its own error code.
            if(TextUtils.isEmpty(tutorMeetLoginData.server)){
                sentFailedResponseMessageLogs(tutorMeetLoginData);
                DialogUtils.showConfirmDialog(activity,String.format(activity.getResources().getString(R.string.code_default),601003),null,null);
                return;
            }
            sentSuccessResponseMessageLogs(tutorMeetLoginData);
            ConnectionParams connectionParams = creatConnectionParams(tutorMeetLoginData);
            // creatConnectionParams returns null when closeType is null or the login data cannot
            // be parsed.
            if (connectionParams != null) {
                addMessageLogs(connectionParams);
                // The sample rate comes from init data, not from the login response, so it is set
                // after the parameters are built.
                connectionParams.audioSampleRate = tutorMeetInitData.getAUDIO_SAMPLE_RATE();
                TutorSessionRoomActivity.startSessionActivity(this.activity, connectionParams,
                        enterData.getClassInfo().getConsultantName(),
                        enterData.getClassInfo().isCustomerDemo(),
                        tutorMeetInitData.getTUTOR_CONSOLE_APP_HOST(),
                        TutorConnectionUtils.getMobapiHost(activity),
                        tutorMeetInitData.getLOG_HOST(),
                        enterData.getClassInfo().isCustomerDemo() ? "" : tutorMeetInitData.getMATERIAL_HOST(),
                        connectionParams.serverUrl,
                        MobileApplication.getInstance().getIGainInfo().getMobApiLanguage(),sessionBeginDateTS);
                // Demo classes report attendance with an empty session number; other classes use
                // the one from the entry data.
                if (enterData.getClassInfo().isCustomerDemo()) {
                    customerAttend("");
                } else {
                    customerAttend(enterData.getClassInfo().getSessionSn());
                }
            } else {
                activity.showAlertDialog(R.drawable.learning_icon_tips, activity.getString(R.string.alertTitle),
                        activity.getString(R.string.code_normal), activity.getString(R.string.iknown),
                        null);
            }
        } else if (taskId == 42) { // customer attend
            TraceLog.d("SessionRoomControlTASK_CUSTOMER_ATTEND Success:" + object);
        }
    }

    /**
     * Common end for refused or failed steps: it picks a message, then always closes both progress
     * dialogs and clears isProcess.
     */
    public void canNotEnter(StatusCode statusCode) {
        if (isDemo) {
            this.activity.showAlertDialog(R.drawable.learning_icon_tips, this.activity.getString(R.string.likeUs),
                    this.activity.getString(R.string.sessionroom_cannot_tip_phone), this.activity.getString(R.string.iknown),
                    null);
        } else {
            // For status 100201 the message depends on isSessionNotStart: the before-start tip
            // when true, otherwise the enter-error tip; any other code goes to the activity's
            // general error handling.
            if (statusCode.code == 100201) {
                if (isSessionNotStart) {
                    this.activity.showAlertDialog(R.drawable.learning_icon_tips, this.activity.getString(R.string.alertTitle),
                            this.activity.getString(R.string.sessionroom_enter_tip_befor), this.activity.getString(R.string.iknown),
                            null);
                } else {
                    this.activity.showAlertDialog(R.drawable.learning_icon_tips, this.activity.getString(R.string.alertTitle),
                            this.activity.getString(R.string.sessionroom_enter_tip_error), this.activity.getString(R.string.iknown),
                            null);
                }
            } else {
                activity.doErrorHandle(statusCode);
            }

        }
        this.activity.dismissLoadingDialog();
        DialogUtils.dismissDialog();
        this.isProcess = false;
    }

    /**
     * Every failure except task 42 goes through canNotEnter, so a failed entry, init, detail
     * lookup or login all close the progress UI the same way.
     */
    @Override
    public void onTaskFailed(int taskId, StatusCode statusCode) {
        if (taskId == 42) {
            Log.d(TAG, "TASK_CUSTOMER_ATTEND failed: code" + statusCode.code);
            Log.d(TAG, "msg:" + statusCode.msg);
        } else {
            canNotEnter(statusCode);
        }

    }

    /**
     * Sets isDemo before the request, so a refusal shows the demo message; the demo is entered
     * with empty session and material numbers and no invite.
     */
    public void enterDemo() {
        this.isDemo = true;
        enterDemoSessionRoom("", "", null, false);
    }

    /**
     * Sends the entry request through the API with the app language and shows progress; the result
     * comes back to this listener.
     */
    public void enterDemoSessionRoom(String sessionSn, String materialSn, String inviteSn, boolean isSessionNotStart) {
        this.isSessionNotStart = isSessionNotStart;
        this.materialSn = materialSn;
        String language = MobileApplication.getInstance().getIGainInfo().getMobApiLanguage();
        mobileApi.startEnterTask(SessionRoomControl.this, sessionSn, inviteSn, language);
        activity.showProgress();
        this.isProcess = false;
    }
    /**
     * Adds the parent client number from the account and then runs the full entry; without account
     * info nothing happens, not even the progress dialog.
     */
    public void enterSessionRoom(String sessionSn, String materialSn, boolean isSesionNotStart, Long sessionBeginDateTS) {
        // '进入教室'大数据埋点
        TrackUtils.customTrack(activity.getApplicationContext(), "进入教室", "");

        if (UserInfoTool.getAccountInfo() != null) {
            enterSessionRoom(sessionSn, materialSn, isSesionNotStart, sessionBeginDateTS, String.valueOf(UserInfoTool.getAccountInfo().getParentClientSn()));
        }
    }

    /**
     * Saves the values later steps read from fields (material, start time, parent number) before
     * sending the request, because the callbacks need them.
     */
    public void enterSessionRoom(String sessionSn, String materialSn, boolean isSesionNotStart, Long sessionBeginDateTS, String parentsSn) {
        this.isSessionNotStart = isSesionNotStart;
        this.materialSn = materialSn;
        this.sessionBeginDateTS = sessionBeginDateTS;
        this.parentsSn = parentsSn;
        enterSessionInfo(this, sessionSn, parentsSn);
        activity.showProgress();
        this.isProcess = false;
    }
    /**
     * Builds the JSON body for the session entry and sends it with Retrofit; the callback turns
     * the reply into task 11 success or failure for the listener.
     */
    private void enterSessionInfo(final TaskListener listener, String sessionSn, String parentsSn) {
        LogUtils.d(TAG, "enterSessionInfo");
        int brand = UserInfoTool.getBrandId();
        String clientSn = "";
        // A user who is not logged in sends an empty client number.
        if (UserInfoTool.isLogin()) {
            clientSn = UserInfoTool.getChildClientSn();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Brand", brand);
        jsonObject.addProperty("clientSn", clientSn);
        jsonObject.addProperty("sessionSn", sessionSn);

        // 家长监课时附带监课参数
        if (!TextUtils.isEmpty(parentsSn)) {
            jsonObject.addProperty("MonitorClientSn", parentsSn);
            jsonObject.addProperty("IsMonitor", true);
        }
        // The account info getters here have no null check, so the caller must make sure account
        // info exists before this runs.
        jsonObject.addProperty("ParentEmail", UserInfoTool.getAccountInfo().getParentAccount());
        jsonObject.addProperty("ConnectedType", UserInfoTool.getAccountInfo().getConnectedType());
        jsonObject.addProperty("ParentTitle", UserInfoTool.getAccountInfo().getParentUserName());
        jsonObject.addProperty("ParentTitleEn", UserInfoTool.getAccountInfo().getParentUserNameEn());


        RetrofitCall<EnterDataBase> call = RetrofitManager.getInstance().getPackageCall(RetrofitManager.getInstance().getGreenDayService(RetEnterSessionInfo.class)
                .enterSessionInfo(jsonObject));
        call.enqueue(new RetrofitCallBack<EnterDataBase>() {
            @Override
            public void onTaskError(Call<EnterDataBase> call, Entry.Status status) {
                // A transport error is passed on as a task 11 failure, carrying the status code
                // and message of the error.
                if (listener != null) {
                    StatusCode statusCode = new StatusCode(activity);
                    statusCode.taskId = 11;
                    statusCode.code = status.getCode();
                    statusCode.msg = status.getMsg();
                    listener.onTaskFailed(11, statusCode);
                }
            }

            @Override
            public void onTaskDone(Call<EnterDataBase> call, Response<EnterDataBase> response) {
                // A missing body or missing data is a failure; the code and message come from the
                // body when there is one, otherwise from the HTTP response.
                if (response.body() == null || response.body().getData() == null) {
                    if (listener != null) {
                        StatusCode statusCode = new StatusCode(activity);
                        statusCode.taskId = 11;
                        if (response.body() != null) {
                            statusCode.exception(response.body().getMessage());
                            statusCode.code = response.body().getCode();
                        } else {
                            statusCode.exception(response.message());
                            statusCode.code = response.code();
                        }
                        listener.onTaskFailed(11, statusCode);
                    }
                    return;
                }
                // Kept in the field right away, because later steps read enterData rather than the
                // object passed to onTaskSuccess.
                enterData = response.body().getData();
                if (enterData.getClassInfo() != null) {
                    TraceLog.i(String.valueOf(enterData.getClassInfo().getTmv()));
                }
                // TM2 classes jump to a separate screen and the listener gets no callback, so task
                // 41 and login are not started for them; the progress shown for the entry ends here.
                if(enterData.getClassInfo() != null && enterData.getClassInfo().getTmv() == ClassInfoData.TM2){
                    activity.dismissLoadingDialog();
                    ActivityJumpProxy.jumpTutorMeetPlus2(activity,enterData.getClassInfo().getToken(),2);
                }else {
                    if (enterData.getClassInfo() != null) {
                        if (!TextUtils.isEmpty(enterData.getClassInfo().getCompStatus())) {
                            // 拆分 compStatus 与 userCompStatus
                            ClassInfoData classInfoData = enterData.getClassInfo();
                            String compStatus = enterData.getClassInfo().getCompStatus();
                            String userCompStatus = "";
                            if (!TextUtils.isEmpty(compStatus)) {
                                // A combined value is split at the dash: "ab-cd" gives compStatus
                                // "ab" and userCompStatus "cd"; a value without a dash, such as
                                // "ab", sets both to "ab".
                                if (compStatus.contains("-")) {
                                    String[] status = compStatus.split("-");
                                    compStatus = status[0];
                                    userCompStatus = status[1];
                                } else {
                                    userCompStatus = compStatus;
                                }
                            }
                            classInfoData.setCompStatus(compStatus);
                            classInfoData.setUserCompStatus(userCompStatus);
                            enterData.setClassInfo(classInfoData);
                        }
                    }
                    // Passes the adjusted entry data to the listener as task 11, which checks
                    // canEnter and starts init.
                    StatusCode statusCode = new StatusCode(activity);
                    statusCode.taskId = 11;
                    statusCode.success();
                    listener.onTaskSuccess(11, enterData, statusCode);
                }
            }
        });
    }

    /**
     * Maps the login response into room parameters. Any exception, such as a missing lobbySession
     * or a parseInt failure on roomType, classType or the bandwidth fields, gives null, so no room
     * starts from partly filled parameters.
     */
    private ConnectionParams creatConnectionParams(TutorMeetLoginData tutorMeetLoginData) {
        ConnectionParams connectionParams = null;
        // A login reply without closeType gives null right away, and the caller then shows the
        // general error.
        if (tutorMeetLoginData.closeType != null) {
            connectionParams = new ConnectionParams();
            try {
                connectionParams.setAsStudent();

                connectionParams.clockStartMin = 30;
                if (tutorMeetLoginData.closeType != null && tutorMeetLoginData.closeType.length() > 0) {
                    connectionParams.closeType = Integer.parseInt(tutorMeetLoginData.closeType);
                }

                connectionParams.cname = tutorMeetLoginData.ename;
                connectionParams.commProcMode = 1;
                connectionParams.compStatus = tutorMeetLoginData.compStatus;
                connectionParams.userCompStatus = enterData.getClassInfo().getUserCompStatus();
                connectionParams.firstName = tutorMeetLoginData.firstName;
                connectionParams.liveDelay = false;
                // Only the value "N" turns the lobby off; any other value turns it on.
                connectionParams.lobbySession = tutorMeetLoginData.lobbySession.equals("N") ? false : true;
                connectionParams.rating = tutorMeetLoginData.rating;
                connectionParams.recordStatus = tutorMeetLoginData.recordStatus;
                connectionParams.role = tutorMeetLoginData.getRole();
                connectionParams.roomType = Integer.parseInt(tutorMeetLoginData.roomType);
                connectionParams.sessionRoomId = tutorMeetLoginData.sessionRoomId;


                connectionParams.sessionSn = tutorMeetLoginData.sessionSn;

                // The user name is the English name and the client number joined by a tilde: ename
                // "Amy" with client "123" gives "Amy~123".
                connectionParams.userName = tutorMeetLoginData.ename + "~" + enterData.getClassInfo().getClientSn();

                connectionParams.userSn = enterData.getClassInfo().getClientSn();
                // The user type is the numeric form of the class type from the entry data, so a
                // non-numeric class type makes the whole method return null.
                connectionParams.userType = Integer.parseInt(enterData.getClassInfo().getClassType());
                connectionParams.serverUrl = tutorMeetLoginData.server;
                connectionParams.stealth = tutorMeetLoginData.stealth;
                connectionParams.materialSn = materialSn;
                // Each optional field below is copied only when present, so a missing value keeps
                // the default from ConnectionParams.
                if (tutorMeetLoginData.clientToServerBandwidth != null) {
                    connectionParams.clientToServerBandwidth = Integer.parseInt(tutorMeetLoginData.clientToServerBandwidth);
                }
                if (tutorMeetLoginData.serverToClientBandwidth != null) {
                    connectionParams.serverToClientBandwidth = Integer.parseInt(tutorMeetLoginData.serverToClientBandwidth);
                }
                if (tutorMeetLoginData.relay != null) {
                    connectionParams.relay = tutorMeetLoginData.relay;
                }
                if (tutorMeetLoginData.internalServer != null) {
                    connectionParams.internalServer = tutorMeetLoginData.internalServer;
                }
                if (tutorMeetLoginData.proxyServer != null) {
                    connectionParams.proxyServer = tutorMeetLoginData.proxyServer;
                }
                if (tutorMeetLoginData.randStr != null) {
                    connectionParams.randStr = tutorMeetLoginData.randStr;
                }
                // The web host comes from the init result, so tutorMeetInitData must be set before
                // this runs.
                connectionParams.webHostName = tutorMeetInitData.WEB_AUTH_HOST;
                if (tutorMeetLoginData.vpn != null) {
                    connectionParams.vpn = tutorMeetLoginData.vpn;
                }
                if (tutorMeetLoginData.proxyServerLocation != null) {
                    connectionParams.proxyServerLocation = tutorMeetLoginData.proxyServerLocation;
                }
                if (tutorMeetLoginData.location != null) {
                    connectionParams.location = tutorMeetLoginData.location;
                }
                connectionParams.compStatusLogo = tutorMeetLoginData.compStatusLogo;
                // 教室参数 classType
                connectionParams.classType = enterData.getClassInfo().getClassType();
                // 家长监课时以家长身份进入
                if (!TextUtils.isEmpty(parentsSn)) {

                    // In monitor mode the parent takes the user number and the child's number and
                    // status move to the child fields, so the room sees the parent as the one who
                    // joins.
                    connectionParams.userSn = parentsSn;
                    connectionParams.childUserSn = enterData.getClassInfo().getClientSn();
                    connectionParams.childCompStatus = enterData.getClassInfo().getUserCompStatus();
                    if (!TextUtils.isEmpty(tutorMeetLoginData.roomType)) {
                        connectionParams.roomType = Integer.parseInt(tutorMeetLoginData.roomType);
                    }
                    connectionParams.classType = TutorMeetConstants.CLASS_TYPE_PARENT_MONITOR;
                    connectionParams.stealth = tutorMeetLoginData.stealth;
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                connectionParams = null;
            }
        }

        return connectionParams;
    }

    /**
     * The recording is the video detail's file, watched by the signed-in child. An exception stops
     * filling, and the partly filled params are returned.
     */
    private ConnectionParams createPlaybackConnectionParams(String serverIP, String sessionSn, String compStatus, String videoName, String origServerIP, String proxyServer, String internalServer, String origInternalServerIP) {
        ConnectionParams connectionParams = new ConnectionParams();
        try {
            connectionParams.clockStartMin = 30;
            connectionParams.serverUrl = serverIP;
            connectionParams.sessionSn = sessionSn;
            connectionParams.sessionRoomId = getSessionRoomId(videoName);
            // Playback always uses user type 0 and the signed-in child for both the user and the
            // child number.
            connectionParams.userType = 0;
            connectionParams.compStatus = compStatus;
            connectionParams.userSn = UserInfoTool.getChildClientSn();
            connectionParams.materialSn = materialSn;
            connectionParams.fileName = videoName;
            connectionParams.childUserSn = UserInfoTool.getChildClientSn();
            connectionParams.origServerIP = origServerIP;
            connectionParams.proxyServer = proxyServer;
            connectionParams.internalServer = internalServer;
            connectionParams.origInternalServerIP = origInternalServerIP;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return connectionParams;
    }

    /**
     * Returns the third underscore-separated part of the file name: for a_b_c_d the room id is c;
     * a name without an underscore gives null.
     */
    private String getSessionRoomId(String fileName) {
        String sessionRoomId = null;
        if (fileName.contains("_")) {
            String[] roomIds = fileName.split("_");

            sessionRoomId = roomIds[2];
        }
        TraceLog.d("getSessionRoomId room" + sessionRoomId);
        return sessionRoomId;
    }

    /**
     * Key names used in the log maps and parameters built below.
     */
    private final String SUCCESS = "success";
    private final String STATUS = "status";
    private final String DESCRIPTION = "description";
    private final String RESPONSE = "response";
    private final String CLASS_INFO = "classinfo";
    private final String SERVER = "server";
    private final String E_NAME = "ename";

    /**
     * Reports a successful login to the log service with the client, session and brand, plus the
     * server and English name from the reply; it reads enterData, so entry data must be set.
     */
    private void sentSuccessResponseMessageLogs(TutorMeetLoginData tutorMeetLoginData){
        LogMessageUtil logMessageUtil = new LogMessageUtil(activity.getApplicationContext());
        logMessageUtil.putParams("clientSn",enterData.getClassInfo().getClientSn());
        logMessageUtil.putParams("sessionSn",enterData.getClassInfo().getSessionSn());
        logMessageUtil.putParams("brandId", String.valueOf(UserDataUtils.getBrandId()));
        logMessageUtil.putParams("apiName", "login.do");
        logMessageUtil.putParams(SUCCESS, true);
        // The map holds only the two reply fields that are logged, placed under the response key.
        Map<String,String> map = new WeakHashMap<>();
        map.put(SERVER,tutorMeetLoginData.server);
        map.put(E_NAME,tutorMeetLoginData.ename);
        logMessageUtil.putParams(RESPONSE,map);
        logMessageUtil.sendLog(this,"enterClass");
    }
    /**
     * Reports a refused login with the status and description from the reply; the brand is added
     * only when transfer data exists.
     */
    private void sentFailedResponseMessageLogs(TutorMeetLoginData tutorMeetLoginData){
        LogMessageUtil logMessageUtil = new LogMessageUtil(activity.getApplicationContext());
        logMessageUtil.putParams("clientSn",enterData.getClassInfo().getClientSn());
        logMessageUtil.putParams("sessionSn",enterData.getClassInfo().getSessionSn());
        if(UserTransferTool.getTransferData() != null ){
            logMessageUtil.putParams("brandId",UserTransferTool.getTransferData().getBrandId());
        }
        logMessageUtil.putParams("apiName", "login.do");
        logMessageUtil.putParams(SUCCESS, false);
        Map<String,String> map = new WeakHashMap<>();
        map.put(STATUS,tutorMeetLoginData.status);
        map.put(DESCRIPTION,tutorMeetLoginData.description);
        logMessageUtil.putParams(RESPONSE,map);
        logMessageUtil.sendLog(this,"enterClass");
    }
    /**
     * Logs the full room parameters as JSON under the class info key, right before the room screen
     * opens.
     */
    private void addMessageLogs(ConnectionParams connectionParams){
        LogMessageUtil logMessageUtil = new LogMessageUtil(activity.getApplicationContext());
        logMessageUtil.putParams("clientSn",enterData.getClassInfo().getClientSn());
        logMessageUtil.putParams("sessionSn",enterData.getClassInfo().getSessionSn());
        if(UserTransferTool.getTransferData() != null ){
            logMessageUtil.putParams("brandId",UserTransferTool.getTransferData().getBrandId());
        }

        Gson gson =  new Gson();
        JsonObject jsonObject = new JsonObject();
        // Gson turns the whole ConnectionParams object into a tree, so every field that is set
        // goes into the log.
        jsonObject.add("android",gson.toJsonTree(connectionParams));

        logMessageUtil.putParams(CLASS_INFO,jsonObject);
        logMessageUtil.sendLog(this,"enterClass");
    }



    /**
     * Runs init and then enterTest; an init failure is ignored, so nothing happens and no message
     * is shown.
     */
    public void enterTestInit(){
        mobileApi.tutorMeetInit(new TaskListener() {
            @Override
            public void onTaskSuccess(int i, Object o, StatusCode statusCode) {
                tutorMeetInitData = (TutorMeetInitData) o;
                enterTest();
            }

            @Override
            public void onTaskFailed(int i, StatusCode statusCode) {

            }
        });
    }
    /**
     * Runs login with fixed class data in place of a server entry, then sets isProcess so repeated
     * calls are ignored until something clears the flag.
     */
    public void enterTest() {

        if (isProcess == false) {
            enterData = new EnterDataBase.EnterData();
            enterData.setClassInfo(new ClassInfoData());
            enterData.getClassInfo().setSessionSn("2018032718001459");
            enterData.getClassInfo().setClientSn("2129417");
            enterData.getClassInfo().setSessionRoomId("jsession001459");
            enterData.getClassInfo().setRandStr("b6ccdf92f7");

            enterData.getClassInfo().setClassType("48");
            enterData.getClassInfo().setCompStatus("jr");
            enterData.getClassInfo().setUserCompStatus("selvilia");
            // The login result comes back to this listener as task 12, so the normal room start
            // path follows.
            mobileApi.tutorMeetLogin(this, enterData, tutorMeetInitData,String.valueOf(UserInfoTool.getAccountInfo().getParentClientSn()));
            activity.showProgress();
            isProcess = true;
        }
    }


    /**
     * Runs init and then opens playback with fixed parameters; an init failure is ignored.
     */
    public void enterVideoTest() {
        mobileApi.tutorMeetInit(new TaskListener() {
            @Override
            public void onTaskSuccess(int i, Object o, StatusCode statusCode) {
                tutorMeetInitData = (TutorMeetInitData) o;
                enterVideoPage();
            }

            @Override
            public void onTaskFailed(int i, StatusCode statusCode) {

            }
        });


    }

    /**
     * Builds fixed playback parameters and opens the playback screen; any exception is only
     * printed, so the screen does not open.
     */
    private void enterVideoPage() {
        ConnectionParams connectionParams = new ConnectionParams();
        try {

            connectionParams.userType = 0;
            connectionParams.compStatus = "jr";
            connectionParams.userSn = "90159";
            connectionParams.webHostName = "qa.classroom.example";
            connectionParams.serverUrl = "172.16.1.19";

            connectionParams.sessionSn = "2016051216999999";
            connectionParams.sessionRoomId = "jsession999999";
            connectionParams.fileName = "_recording_jsession999999_bfLF5hnqxN_2016051216999999";
            connectionParams.materialSn = "100000";

            TutorSessionRoomActivity.startPlayBackActivity(this.activity, connectionParams, this.classStartTime,
                    consultantNameText, tutorMeetInitData.getTUTOR_CONSOLE_APP_HOST(),
                    TutorConnectionUtils.getMobapiHost(activity),
                    tutorMeetInitData.getLOG_HOST(),
                    tutorMeetInitData.getMATERIAL_HOST(), connectionParams.serverUrl,
                    MobileApplication.getInstance().getIGainInfo().getMobApiLanguage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
