/*
 * Flux store for the login flow. onAction receives each dispatched Action, keeps the user and
 * contract data it carries, and saves what a completed login or a loaded contract needs. It then
 * emits a LoginChangeEvent whose status string LoginActivity switches on. Each handled type
 * replaces the shared event field before emitEventChange, and getStoreChangeEvent returns the
 * latest one. Action types not listed in the switch, such as the loading actions, produce no
 * event.
 */
package com.ralbevo.vipmobile.phone.app.business.login;

import com.obleno.common.TutorSetting;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.EffectiveContractData;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.SharedPreferencesUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import org.greenrobot.eventbus.Subscribe;

public class LoginStore extends Store {
    /**
     * Set by both action_login and action_auto_login, and LoginActivity reads it back to replay
     * credentials.
     */
    private UserInfo.UserInfoData userInfoData;
    /**
     * Contract data, whether it arrived in the network wrapper or through the fast-run shortcut.
     */
    private EffectiveContractData.Data data;

    public EffectiveContractData.Data getEffectiveContract(){
        return data;
    }

    public UserInfo.UserInfoData getUserInfoData() {
        return userInfoData;
    }

    @Subscribe()
    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_login":
                // The login response is saved through UserUtils, including the password attached
                // by LoginActionsCreator. The username is also written to shared preferences on
                // its own key.
                userInfoData = (UserInfo.UserInfoData) action.getData();
                UserUtils.saveUserData(userInfoData);
                TutorSetting.getInstance(MobileApplication.getInstance()).setInit(false);
                String username = userInfoData.getUsername();
                SharedPreferencesUtils.setData(MobileApplication.getInstance(), "username", username);
                event = new LoginChangeEvent(LoginChangeEvent.LOGIN_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_error_password":
                event = new LoginChangeEvent(LoginChangeEvent.ERROR_PASSWORD_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_need_login":
                event = new LoginChangeEvent(LoginChangeEvent.EVENT_NEED_LOGIN);
                emitEventChange();
                break;

            case "action_auto_login":
                // Kept only in memory, because it already came from saved user data, so nothing is
                // written again.
                userInfoData = (UserInfo.UserInfoData) action.getData();
                event = new LoginChangeEvent(LoginChangeEvent.AUTO_LOGIN_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_forget_password":
                event = new LoginChangeEvent(LoginChangeEvent.FORGET_PASSWORD_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_effective_contract":
                // Accepts both shapes: the network path sends the EffectiveContractData wrapper
                // and the fast-run path sends its Data. Any other payload leaves data at its
                // previous value, and that value is still saved.
                if (action.getData() instanceof EffectiveContractData) {
                    EffectiveContractData effectiveContract = (EffectiveContractData) action.getData();
                    data = effectiveContract.getData();
                } else if (action.getData() instanceof EffectiveContractData.Data) {
                    data = (EffectiveContractData.Data) action.getData();
                }
                UserUtils.saveData(data);
                // Tracking is initialised only after the contract data has been saved.
                TrackUtils.init(MobileApplication.getInstance());
                event = new LoginChangeEvent(LoginChangeEvent.EFFECTIVE_CONTRACT_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_login_net_error":
                event = new LoginChangeEvent(LoginChangeEvent.LOGIN_NET_ERROR_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_ui_failure":
                event = new LoginChangeEvent(LoginChangeEvent.LOGIN_UI_FAILURE_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }

    //region BaseStoreChangeEvent
    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    //endregion

    //region LoginChangeEvent
    public class LoginChangeEvent extends BaseStoreChangeEvent {
        /**
         * These plain strings are passed to BaseStoreChangeEvent, and LoginActivity compares them
         * with equals. Any status it does not name falls into its generic failure branch, which
         * shows the form.
         */
        public static final String ERROR_PASSWORD_EVENT_STATUS = "error_password_event_status";
        public static final String AUTO_LOGIN_EVENT_STATUS = "auto_login_event_status";
        public static final String EVENT_NEED_LOGIN = "event_need_login";

        public static final String LOGIN_EVENT_STATUS = "login_event_status";
        public static final String FORGET_PASSWORD_EVENT_STATUS = "forget_password_event_status";
        public static final String EFFECTIVE_CONTRACT_EVENT_STATUS = "effective_contract_event_status";
        public static final String LOGIN_NET_ERROR_EVENT_STATUS = "login_net_error_event_status";
        public static final String LOGIN_UI_FAILURE_EVENT_STATUS = "login_ui_failure_event_status";

        public LoginChangeEvent(String status) {
            super(status);
        }
    }

    //endregion
}
