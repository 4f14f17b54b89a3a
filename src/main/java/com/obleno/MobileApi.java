/*
 * A single shared entry point that starts the app's network tasks: entering a session room,
 * TutorMeet init and login, check-in, customer attendance, next-session lookup and video detail
 * lookup. Each start method builds a task with the application context and records it as nowTask.
 * It then sets the task id, listener and parameters, submits the task to a pool of five threads
 * and returns the same task id constant, which the caller can match against listener callbacks.
 * Only the most recent task is tracked, so shutdownNow cancels that one task, stops the whole pool
 * and replaces it with a fresh pool. Login state and brand id come from UserTransferTool's
 * transfer data.
 */
package com.obleno;

import android.content.Context;
import android.text.TextUtils;

import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.EnterDataBase;
import com.obleno.common.data.TutorMeetInitData;
import com.obleno.common.task.CheckinTask;
import com.obleno.common.task.CustomerAttend;
import com.obleno.common.task.EnterTask;
import com.obleno.common.task.GetNextSessionTask;
import com.obleno.common.task.TutorMeetInitTask;
import com.obleno.common.task.TutorMeetLoginTask;
import com.obleno.common.task.VideoGetDetailTask;
import com.tutortool.base.StatusCode;
import com.tutortool.connect.TaskListener;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileApi {

    /**
     * Always the application context, taken in the constructor, so the singleton does not keep an
     * Activity passed to getInstance alive.
     */
    Context context;

    /**
     * Fixed pool of five threads: at most five tasks run at once and any further ones wait in the
     * pool's queue. shutdownNow replaces this with a new pool.
     */
    private ExecutorService limitExecutorService;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile MobileApi instance = null;
    /**
     * Holds only the task started last; earlier tasks that are still running are reached only
     * through the pool's shutdownNow, which interrupts running workers and drops queued ones.
     */
    private HttpConnectTask nowTask;


    /**
     * 初始化
     */
    public final static int TASK_INIT = 0x0001;
    /**
     * 进入上课房间
     */
    public final static int TASK_ENTER_SESSIONROOM = 0x000b;
    /**
     * TutorMeet登录进入上课环节
     */
    public final static int TASK_TUTORMEET_LOGIN = 0x000c;
    /**
     * 取号
     */
    public final static int TASK_CHECK_IN = 0x0028;
    /**
     * 客户出席
     */
    public final static int TASK_CUSTOMER_ATTEND = 0x002a;


    /**
     * get the Tutor Meet info
     */
    public static final int TASK_TUTORMEET_INIT = 0x0029;


    /**
     * view a video
     */
    public static final int TASK_VIEW_VIDEO = 0x001e;

    /**
     * get the video detail
     */
    public static final int TASK_GET_VIDEO_DETAIL = 0x0023;

    /**
     * 获取下一节课程
     */
    public static final int TASK_GET_NEXT_SESSION = 0x0026;

    public static final String SDK_VERSION = "1.0.0";


    /**
     * Private, so getInstance is the only way to create the object.
     */
    private MobileApi(Context context) {
        this.context = context.getApplicationContext();
        initExecutor();
    }

    /**
     * Double-checked locking: only the first call's context is used, and later calls ignore their
     * argument. Logs on every call.
     */
    public static MobileApi getInstance(Context context) {
        TraceLog.d("MobileApi getInstance");
        if (instance == null) {
            synchronized (MobileApi.class) {
                if (instance == null) {
                    instance = new MobileApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * Called from the constructor and again from shutdownNow, so a usable pool always exists after
     * either.
     */
    private void initExecutor() {
        limitExecutorService = Executors.newFixedThreadPool(5);
    }

    /**
     * Order matters: cancel the tracked task, stop the pool, then build a new one. Without the
     * last step, later start calls would submit to a shut-down executor, which rejects new work.
     * nowTask is not cleared, so a second call cancels the same task again.
     */
    public void shutdownNow() {
        if (nowTask != null) {
            nowTask.cancel(true);
            nowTask.shutdownNow();
        }

        limitExecutorService.shutdownNow();

        initExecutor();
    }

    /**
     * False when there is no transfer data or its client sn is null or empty. Otherwise the result
     * is the approval flag, so a client sn of "" gives false even when approve is true.
     */
    public boolean isLogin() {
        if (null == UserTransferTool.getTransferData()
                || TextUtils.isEmpty(UserTransferTool.getTransferData().getClientSn())) {
            return false;
        } else {
            return UserTransferTool.getTransferData().isApprove();
        }
    }

    /**
     * Precondition: transfer data must exist, for example when isLogin is true. It is dereferenced
     * directly.
     */
    public String getBrandId() {
        return UserTransferTool.getTransferData().getBrandId();
    }

    /**
     * With no transfer data, reports missUserInfo to the listener on the caller's thread, starts
     * no task and leaves nowTask unchanged. It returns TASK_ENTER_SESSIONROOM either way. The
     * client sn is taken from the transfer data, not from the caller.
     */
    public int startEnterTask(TaskListener listener, String sessionSn, String inviteeSn, String lang) {
        if (null == UserTransferTool.getTransferData()) {
            if (listener != null) {
                StatusCode statusCode = new StatusCode(context);
                statusCode.missUserInfo();

                listener.onTaskFailed(TASK_ENTER_SESSIONROOM, statusCode);
            }
        } else {
            // TM 进入
            EnterTask enterTask = new EnterTask(context);
            nowTask = enterTask;
            enterTask.setTaskId(TASK_ENTER_SESSIONROOM);
            enterTask.setListener(listener);
            enterTask.setParams(UserTransferTool.getTransferData().getClientSn(), sessionSn, inviteeSn, lang);
            enterTask.executeOnExecutor(limitExecutorService);
        }

        return TASK_ENTER_SESSIONROOM;
    }

    /**
     * Unlike startEnterTask, there is no transfer-data check; all three arguments go to the task
     * as given.
     */
    public int tutorMeetLogin(TaskListener listener, EnterDataBase.EnterData enterData, TutorMeetInitData tutorMeetInitData, String parentsSn) {
        /**
         * TM 登录进入
         */
        TutorMeetLoginTask tmLoginTask = new TutorMeetLoginTask(context);
        nowTask = tmLoginTask;
        tmLoginTask.setTaskId(TASK_TUTORMEET_LOGIN);
        tmLoginTask.setListener(listener);
        tmLoginTask.setParams(enterData, tutorMeetInitData, parentsSn);
        tmLoginTask.executeOnExecutor(limitExecutorService);
        return TASK_TUTORMEET_LOGIN;
    }

    /**
     * The file name is the task's only parameter.
     */
    public int getVideoDetail(TaskListener listener, String fileName) {

        /*获取 video Detail info*/
        VideoGetDetailTask getTutorMeetInfoTask = new VideoGetDetailTask(context);
        nowTask = getTutorMeetInfoTask;
        getTutorMeetInfoTask.setTaskId(TASK_GET_VIDEO_DETAIL);
        getTutorMeetInfoTask.setListener(listener);
        getTutorMeetInfoTask.setParams(fileName);

        getTutorMeetInfoTask.executeOnExecutor(limitExecutorService);
        return TASK_GET_VIDEO_DETAIL;
    }

    /**
     * setParams is called with no arguments, so the task gets no caller-supplied input.
     */
    public int getNextSession(TaskListener listener) {

        /*获取 下一节课程*/
        GetNextSessionTask getNextSessionTask = new GetNextSessionTask(context);
        nowTask = getNextSessionTask;
        getNextSessionTask.setTaskId(TASK_GET_NEXT_SESSION);
        getNextSessionTask.setListener(listener);
        getNextSessionTask.setParams();

        getNextSessionTask.executeOnExecutor(limitExecutorService);
        return TASK_GET_NEXT_SESSION;
    }

    /**
     * Every setter runs before executeOnExecutor, because the task may start on a pool thread
     * right after submission.
     */
    public int checkin(TaskListener listener, String sessionId) {
        /**
         * 取号
         */
        CheckinTask checkinTask = new CheckinTask(context);
        nowTask = checkinTask;
        checkinTask.setParams(sessionId);
        checkinTask.setTaskId(TASK_CHECK_IN);
        checkinTask.setListener(listener);

        checkinTask.executeOnExecutor(limitExecutorService);
        return TASK_CHECK_IN;
    }

    public int customerAttend(TaskListener listener, String sessionId) {
        /**
         * 客户出席
         */
        CustomerAttend customerAttend = new CustomerAttend(context);
        nowTask = customerAttend;
        customerAttend.setParams(sessionId);
        customerAttend.setTaskId(TASK_CUSTOMER_ATTEND);
        customerAttend.setListener(listener);
        customerAttend.executeOnExecutor(limitExecutorService);

        return TASK_CUSTOMER_ATTEND;
    }

    /**
     * No setParams call; the task runs with only its id and listener.
     */
    public int tutorMeetInit(TaskListener listener){
        /**
         * 获取 Tutor Meet info
         */
        TutorMeetInitTask getTutorMeetInfoTask = new TutorMeetInitTask(context);
        nowTask = getTutorMeetInfoTask;
        getTutorMeetInfoTask.setTaskId(TASK_TUTORMEET_INIT);
        getTutorMeetInfoTask.setListener(listener);

        getTutorMeetInfoTask.executeOnExecutor(limitExecutorService);
        return TASK_TUTORMEET_INIT;
    }
}
