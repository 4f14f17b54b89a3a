/*
 * Flux store that collects the server time and the session info for an immediate class. It emits
 * one event once both have arrived, in either order. checkTime compares a start time with the
 * stored server time.
 */
package com.ralbevo.vipmobile.phone.app.business.immediatelySession;

import com.ralbevo.vipmobile.phone.app.data.SessionInfoData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * 等服务器时间和课程信息都到了，再通知界面进教室
 */
public class ImmediatelySessionStore extends Store {
    private TimeData timeData;
    private SessionInfoData.DataBean sessionInfoData;
    /**
     * Set to true when session info arrives, and also writable through setSessionInfoState, so a
     * caller can reset or force the ready condition.
     */
    private boolean sessionInfoState;

    public void setSessionInfoState(boolean state) {
        sessionInfoState = state;
    }

    public SessionInfoData.DataBean getSessionInfoData() {
        return sessionInfoData;
    }

    /**
     * @param sec 开课时间(秒)
     * @return 服务器时间还没到开课时间
     */
    public boolean checkTime(long sec) {
        // Counts as not started while no server time is known. With a stored now of 1000, sec 1060
        // gives true; with now 1060 it gives false.
        return timeData == null || timeData.getData() == null || timeData.getData().getNow() < sec;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_immediate_session_get_time":
                timeData = (TimeData) action.getData();
                break;
            case "action_immediate_session_get_session_data":
                sessionInfoData = (SessionInfoData.DataBean) action.getData();
                sessionInfoState = true;
                break;
            default:
                // Unrelated actions return early, so they never reach the readiness check.
                return;
        }
        // Checked after every handled action, so the event fires on whichever of the two arrives
        // second, and again on any later update.
        if (timeData != null && sessionInfoState) {
            event = new ImmediatelySessionStoreChangeEvent("event_enter_session_info_ui");
            emitEventChange();
        }
    }

    public static class ImmediatelySessionStoreChangeEvent extends BaseStoreChangeEvent {
        public ImmediatelySessionStoreChangeEvent(String status) {
            super(status);
        }
    }
}
