/*
 * Flux store for the startup screen. It keeps track-start data and configuration taken from
 * actions and applies the track-start hosts to HostManager and TutorSetting. It persists both
 * objects to SharedPreferences under their class names and emits a LogoChangeEvent whose status
 * names the action that was handled. Failures only emit an event and change no stored state.
 */
package com.ralbevo.vipmobile.phone.app.business.logo;

import com.obleno.common.TutorSetting;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.ConfigData;
import com.ralbevo.vipmobile.phone.app.data.DeviceData;
import com.ralbevo.vipmobile.phone.app.data.TrackStartData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class LogoStore extends Store {
    private final String TAG = LogoStore.class.getSimpleName();

    private TrackStartData.Data trackStartDataData;

    public TrackStartData.Data getTrackStartData() {
        return trackStartDataData;
    }

    private DeviceData deviceData;

    public DeviceData getDeviceData() {
        return deviceData;
    }

    private ConfigData configData;

    public ConfigData getConfigData() {
        return configData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_track_start":
                // Accepts either the full TrackStartData or its inner Data; any other payload
                // leaves the previous value in place.
                if (action.getData() instanceof TrackStartData) {
                    TrackStartData trackStartData = (TrackStartData) action.getData();
                    if (trackStartData != null) {
                        trackStartDataData = trackStartData.getData();
                    }
                } else if (action.getData() instanceof TrackStartData.Data) {
                    trackStartDataData = (TrackStartData.Data) action.getData();
                }
                // Hosts change only when a non-empty API host is present; otherwise HostManager
                // and TutorSetting keep their current values.
                if (trackStartDataData != null && trackStartDataData.getApiHost() != null && trackStartDataData.getApiHost().length() > 0) {
                    // Host type 4 selects the test path: an API host H becomes
                    // H/mobcommon_test/webapi/, and any other type gives H/mobcommon/webapi/.
                    if (HostManager.getInstance().getHostType() == 4) {
                        TraceLog.d(TAG + "set api hoast:" + trackStartDataData.getApiHost() + "/mobcommon_test/webapi/");
                        HostManager.getInstance().setHost(trackStartDataData.getApiHost() + "/mobcommon_test/webapi/");
                    } else {
                        TraceLog.d(TAG + "set api hoast:" + trackStartDataData.getApiHost() + "/mobcommon/webapi/");
                        HostManager.getInstance().setHost(trackStartDataData.getApiHost() + "/mobcommon/webapi/");
                    }
                    TutorSetting.getInstance(MobileApplication.getInstance()).setTutormeetHost(trackStartDataData.getTutormeetHost());
                }
                // The value is saved and the event is emitted on every track-start action, whether
                // or not the hosts were updated.
                SharedPreferencesHelper.saveObject(TrackStartData.Data.class.getName(), trackStartDataData);
                event = new LogoChangeEvent(LogoChangeEvent.TRACK_START_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_tutor_get_config":
                // A payload that is not ConfigData throws ClassCastException; the value is
                // persisted before the event is emitted.
                configData = (ConfigData) action.getData();
                SharedPreferencesHelper.saveObject(ConfigData.class.getName(), configData);
                event = new LogoChangeEvent(LogoChangeEvent.TUTOR_GET_CONFIG_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_logo_failure":
                // The failure event leaves trackStartDataData and configData unchanged.
                event = new LogoChangeEvent(LogoChangeEvent.LOGO_FAILURE_EVENT_STATUS);
                emitEventChange();
                break;
            default:
                break;
        }
    }

    /**
     * Inner, non-static class whose status constants identify which action caused the change.
     */
    public class LogoChangeEvent extends BaseStoreChangeEvent {
        public static final String TRACK_START_EVENT_STATUS = "track_start_event_status";
        public static final String LOGO_FAILURE_EVENT_STATUS = "logo_failure_event_status";
        public static final String MOBILE_API_INIT_EVENT_STATUS = "mobile_api_init_event_status";
        public static final String TUTOR_GET_CONFIG_EVENT_STATUS = "tutor_get_config_event_status";

        public LogoChangeEvent(String status) {
            super(status);
        }
    }
}
