/*
 * Flux store that reacts only to the app-config action. It persists the config bean through
 * AppConfigUtils when the action carries one. Either way it then emits a change event holding the
 * action's raw data to subscribers.
 */
package com.ralbevo.vipmobile.phone.app.business.appConfig;

import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class AppConfigStore extends Store {
    private static final String TAG = AppConfigStore.class.getSimpleName();

    @Override
    public void onAction(Action action) {
        // Any other action type matches no case, so nothing is saved and no event is emitted.
        switch (action.getType()) {
            case "action_app_config":
                LogUtils.i(TAG, " onAction ACTION_APP_CONFIG");
                if (action.getData() != null) {
                    // The cast assumes the payload is an AppConfigData.JsonResultBean; a payload
                    // of any other type throws ClassCastException here.
                    AppConfigData.JsonResultBean appConfigData = (AppConfigData.JsonResultBean) action.getData();
                    if (appConfigData != null) {
                        LogUtils.i(TAG, " onAction save data");
                        AppConfigUtils.saveConfig(appConfigData);
                    }
                }
                // The event is emitted even when the payload was null, so listeners must handle a
                // null appConfigData.
                event = new AppConfigStoreChangeEvent(AppConfigStoreChangeEvent.EVENT_GET_APP_CONFIG);
                ((AppConfigStoreChangeEvent) event).appConfigData = action.getData();
                emitEventChange();
                break;
        }
    }

    public static class AppConfigStoreChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_GET_APP_CONFIG = "event_get_app_config";
        public Object appConfigData;

        public AppConfigStoreChangeEvent(String status) {
            super(status);
        }
    }
}
