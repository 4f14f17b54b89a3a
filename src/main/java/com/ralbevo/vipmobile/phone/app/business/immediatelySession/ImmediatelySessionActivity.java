/*
 * Screen that receives a session through an intent extra, makes sure it knows the session's
 * material serial and start time, then enters the session room and closes itself afterwards. On
 * each resume it either marks the session info as complete in the store or asks the creator to
 * fetch it, and it always requests the time. When the store posts the enter-session event, the
 * fetched fields are copied into the intent data and enterSession opens the room. The
 * isStartSession flag makes the next resume finish the activity instead of loading again.
 */
package com.ralbevo.vipmobile.phone.app.business.immediatelySession;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ImmediatelySessionActivity extends BaseActivity {
    private static final String TAG = ImmediatelySessionActivity.class.getSimpleName();
    private ImmediateSessionCreator immediateSessionCreator;
    private ImmediatelySessionStore immediatelySessionStore;
    private EneterSessionData eneterSessionData;
    private boolean isStartSession;
    private SessionRoomControl sessionRoomControl;

    /**
     * Creates the creator and the store; the creator is registered through addCreator and the
     * store is returned in a one-item list.
     */
    @Override
    public ArrayList<Store> initFlux() {
        immediateSessionCreator = ImmediateSessionCreator.get(Dispatcher.get());
        addCreator(immediateSessionCreator);
        immediatelySessionStore = new ImmediatelySessionStore();
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(immediatelySessionStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediate_session);
        if (getIntent().hasExtra("KEY_IMMEDIATE_ENTER_SESSION")) {
            eneterSessionData = (EneterSessionData) getIntent().getSerializableExtra("KEY_IMMEDIATE_ENTER_SESSION");
        } else {
            LogUtils.e(TAG, " onCreate miss intent parameter ");
            // finish() does not leave onCreate, so execution falls through to the check below,
            // which finishes again when the extra was missing.
            finish();
        }
        if (eneterSessionData == null || TextUtils.isEmpty(eneterSessionData.getSessionSn())) {
            LogUtils.e(TAG, " onCreate miss parameter EneterSessionData");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, " onResume ");
        // Set only by enterSession, so a resume after the session room was started closes this
        // screen.
        if (isStartSession) {
            LogUtils.i(TAG, " onResume isStartSession ", String.valueOf(isStartSession));
            finish();
        } else {
            // When the material serial, the session serial and a non-zero begin time are all
            // present, no fetch is needed. With only the session serial, getSessionInfo is called.
            // With neither, only the time is requested.
            if (eneterSessionData != null && !TextUtils.isEmpty(eneterSessionData.getMaterialSn())
                    && !TextUtils.isEmpty(eneterSessionData.getSessionSn()) && eneterSessionData.getSessionBeginDateTS() != 0) {
                immediatelySessionStore.setSessionInfoState(true);
                LogUtils.i(TAG, " onResume  setSessionInfoState");
            } else if (eneterSessionData != null && !TextUtils.isEmpty(eneterSessionData.getSessionSn())) {
                immediateSessionCreator.getSessionInfo(eneterSessionData.getSessionSn());
                LogUtils.i(TAG, " onResume  getSessionInfo");
            }
            // Runs on every resume until a session starts, whichever branch above was taken.
            immediateSessionCreator.getTime();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Store events with any other status are ignored. The material serial passes through
     * String.valueOf before it is stored as text.
     */
    @Subscribe
    public void onEnterSessionEvent(ImmediatelySessionStore.ImmediatelySessionStoreChangeEvent event) {
        LogUtils.i(TAG, "onEnterSessionEvent");
        if ("event_enter_session_info_ui".equals(event.status)) {
            eneterSessionData.setMaterialSn(String.valueOf(immediatelySessionStore.getSessionInfoData().getMaterialSn()));
            eneterSessionData.setSessionBeginDateTS(immediatelySessionStore.getSessionInfoData().getSessionBeginDateTS());
            enterSession();
        }
    }

    private void enterSession() {
        LogUtils.i(TAG, "enterSession");
        // The control is created once and reused if the event fires again.
        if (null == sessionRoomControl) {
            sessionRoomControl = new SessionRoomControl(this);
        }
        long sessionBeginDateTS = eneterSessionData.getSessionBeginDateTS();
        // Set before entering the room so that the next onResume finishes this screen.
        isStartSession = true;
        // checkTime receives the begin value after integer division by 1000, so 1,700,000,999
        // becomes 1,700,000, while enterSessionRoom also receives the undivided value.
        sessionRoomControl.enterSessionRoom(eneterSessionData.getSessionSn(),
                eneterSessionData.getMaterialSn(), immediatelySessionStore.checkTime(sessionBeginDateTS / 1000),
                sessionBeginDateTS);
    }

    /**
     * Serializable so it can travel as the intent extra read in onCreate; the material serial and
     * begin time may be missing there and are filled in from the store later.
     */
    public static class EneterSessionData implements Serializable {
        private String sessionSn;
        private String materialSn;
        private long sessionBeginDateTS;
        private long sessionEndDateTS;

        public long getSessionEndDateTS() {
            return sessionEndDateTS;
        }

        public void setSessionEndDateTS(long sessionEndDateTS) {
            this.sessionEndDateTS = sessionEndDateTS;
        }

        public String getSessionSn() {
            return sessionSn;
        }

        public void setSessionSn(String sessionSn) {
            this.sessionSn = sessionSn;
        }

        public String getMaterialSn() {
            return materialSn;
        }

        public void setMaterialSn(String materialSn) {
            this.materialSn = materialSn;
        }

        public long getSessionBeginDateTS() {
            return sessionBeginDateTS;
        }

        public void setSessionBeginDateTS(long sessionBeginDateTS) {
            this.sessionBeginDateTS = sessionBeginDateTS;
        }
    }
}
