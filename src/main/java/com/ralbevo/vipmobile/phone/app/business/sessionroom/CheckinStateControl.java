/*
 * Fetches the user's next session, saves the first entry and starts a countdown whose end fetches
 * it again, so the saved state keeps refreshing itself. Control runs updateState → getNextSession
 * → onTaskSuccess → startCountDown, and the timer's onFinish loops back to updateState.
 * autoCheckin marks one fetch so that its reply also sends a check-in when the session allows it.
 * The activity is shared for API access, saving and error handling, and stop() cancels the running
 * timer.
 */
package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.os.CountDownTimer;

import com.obleno.MobileApi;
import com.obleno.common.data.NextSessionData;
import com.tutortool.base.StatusCode;
import com.tutortool.connect.TaskListener;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;

import java.util.ArrayList;

public class CheckinStateControl implements TaskListener {
    String TAG = "CheckinStateControl";
    /**
     * Set by autoCheckin and cleared once a next-session reply has been handled, or when that
     * reply is empty, so only one reply can trigger a check-in.
     */
    boolean isAutoCheckIn = false;
    BaseActivity activiy;

    public CheckinStateControl(BaseActivity activiy) {
        this.activiy = activiy;
    }

    public void autoCheckin() {
        isAutoCheckIn = true;
        updateState();
    }

    public void updateState() {
        // When the activity is gone or finishing no request is sent, so no reply arrives to start
        // another timer and the refresh loop ends.
        if (activiy != null && !activiy.isFinishing()) {
            MobileApi api = MobileApi.getInstance(activiy);
            TraceLog.i();
            api.getNextSession(this);
        }

    }

    /**
     * Task id 38 is the next-session fetch and 40 the check-in, per their log tags; other ids are
     * ignored.
     */
    @Override
    public void onTaskSuccess(int taskId, Object resultData, StatusCode apiStatus) {
        if (taskId == 38) {
            TraceLog.d(TAG + "TASK_GET_NEXT_SESSION");
            ArrayList<NextSessionData> list = (ArrayList<NextSessionData>) resultData;
            // Only the first entry is saved and used for the timer and the check-in decision.
            if (list.size() > 0) {
                list.get(0).save(activiy);
                TraceLog.d(TAG + "getSessionSn=" + list.get(0).getSessionSn());
                TraceLog.d(TAG + "getSessionBeginTime=" + list.get(0).getSessionBeginTime());
            } else {
                // no upcoming session: nothing to count down or check in
                isAutoCheckIn = false;
                return;
            }

            if (activiy != null && !activiy.isFinishing()) {
                startCountDown(list.get(0));
            }
            if (isAutoCheckIn) {
                TraceLog.d(TAG + "canCheckIn= " + list.get(0).canCheckIn());
                TraceLog.d(TAG + "getCanInWaitingList= " + list.get(0).getCanInWaitingList());
                TraceLog.d(TAG + "checkInStatus= " + list.get(0).checkInStatus());
                TraceLog.d(TAG + "getSessionSn= " + list.get(0).getSessionSn());
                // Check-in needs the session open for check-in or for its waiting list (either
                // flag equal to 1) and checkInStatus 0; e.g. canCheckIn 0, waiting list 1 and
                // status 0 sends it.
                if (((list.get(0).canCheckIn() == 1 || list.get(0).getCanInWaitingList() == 1)
                        && list.get(0).checkInStatus() == 0)
                ) {
                    TraceLog.d(TAG + "need check in ");
                    MobileApi api = MobileApi.getInstance(activiy);
                    TraceLog.i();
                    // A fresh next-session fetch goes out alongside the check-in, and
                    // isAutoCheckIn is cleared just below, so this reply only refreshes the saved
                    // session and the timer.
                    api.getNextSession(this);
                    api.checkin(CheckinStateControl.this, list.get(0).getSessionSn());
                }
                isAutoCheckIn = false;
            }

        } else if (taskId == 40) {
            TraceLog.d(TAG + "TASK_CHECK_IN TaskSuccess");
        }
    }

    public void startCountDown(NextSessionData data) {
        TraceLog.d(TAG + "startCountDown ");
        // getExpiredTime is the timer length in milliseconds; for 1 or less nothing starts and any
        // earlier timer keeps running, because stop() is called only inside this branch.
        if (data.getExpiredTime() > 1) {
            stop();
            // Ticks every 3000 ms just for logging; onFinish fetches the session again.
            countDownTimer = new CountDownTimer(data.getExpiredTime(), 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    TraceLog.d(TAG + "onTick:" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    updateState();
                }
            };
            countDownTimer.start();
        }
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onTaskFailed(int taskId, StatusCode apiStatus) {
        TraceLog.d(TAG + "onTaskFailed ");
        // Failures of both the fetch and the check-in go to the activity's error handling.
        activiy.doErrorHandle(apiStatus);
    }

    /**
     * The one live timer, or null; startCountDown replaces it and stop clears it.
     */
    CountDownTimer countDownTimer;
}
