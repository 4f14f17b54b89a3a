/*
 * Keeps the latest result of each registration step (phone verification, verification-code
 * sending, password setting and client activation) as the Flux actions for them arrive. Each
 * result is announced with a RegisterChangeEvent whose status names the step. Screens read the
 * matching getter once that event arrives. Each getter returns null until its action has been
 * handled.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import com.ralbevo.vipmobile.phone.app.data.ActiveClientData;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * 注册验证Store
 */

public class RegisterStore extends Store {
    private RegisterData registerData;
    private VerificationCodeData verificationCodeData;
    private SendVerificationCodeData sendVerificationCodeData;
    private ActiveClientData activeClientData;

    public RegisterData getRegisterData() {
        return registerData;
    }

    public VerificationCodeData getVerificationCodeData() {
        return verificationCodeData;
    }

    public SendVerificationCodeData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    public ActiveClientData getActiveClientData() {
        return activeClientData;
    }

    @Override
    public void onAction(Action action) {

        // The action type decides which field takes the payload. Each cast expects the action's
        // data to be the matching data class and throws ClassCastException otherwise. Unknown
        // types change neither the data nor the event.
        switch (action.getType()) {
            case "action_register_phone_auth":
                verificationCodeData = (VerificationCodeData) action.getData();
                // The inherited event field is assigned before emitEventChange so that the
                // emission carries this step's status, for example phone_auth_event_status after a
                // verification result.
                event = new RegisterChangeEvent(RegisterChangeEvent.PHONE_AUTH_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_register_get_code":
                sendVerificationCodeData = (SendVerificationCodeData) action.getData();
                event = new RegisterChangeEvent(RegisterChangeEvent.PHONE_CODE_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_set_password":
                registerData = (RegisterData) action.getData();
                event = new RegisterChangeEvent(RegisterChangeEvent.SET_PASSWORD_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_active_client":
                activeClientData = (ActiveClientData) action.getData();
                event = new RegisterChangeEvent(RegisterChangeEvent.ACTIVE_CLIENT_EVENT_STATUS);
                emitEventChange();
                break;
            default:

                break;
        }
    }

    /**
     * PhoneAuthActivity.phoneAuth tells results apart by comparing status with these constants.
     * The code-sending and verification statuses are the only ones it acts on.
     */
    public class RegisterChangeEvent extends BaseStoreChangeEvent {
        public static final String PHONE_AUTH_EVENT_STATUS = "phone_auth_event_status";
        public static final String PHONE_CODE_EVENT_STATUS = "phone_code_event_status";
        public static final String SET_PASSWORD_EVENT_STATUS = "set_password_event_status";
        public static final String ACTIVE_CLIENT_EVENT_STATUS = "active_client_event_status";

        public RegisterChangeEvent(String status) {
            super(status);
        }
    }
}
