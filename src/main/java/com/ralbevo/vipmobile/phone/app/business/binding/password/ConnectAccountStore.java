/*
 * Caches the latest reply to each of the four binding requests and announces it. onAction matches
 * the action type, stores the payload in the matching field, sets the inherited event to the
 * matching status and emits it. A subscriber then reads the data through the getter for that
 * status. Each field keeps its last value until the same action type arrives again and is null
 * before the first one.
 */
package com.ralbevo.vipmobile.phone.app.business.binding.password;

import com.ralbevo.vipmobile.phone.app.data.ConnectAccountInfo;
import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class ConnectAccountStore extends Store {
    private SendVerificationCodeData sendVerificationCodeData;
    private VerificationCodeData verificationCodeData;
    private RegisterData registerData;
    private ConnectAccountInfo connectAccountInfo;

    public ConnectAccountInfo getConnectAccountInfo() {
        return connectAccountInfo;
    }

    public RegisterData getRegisterData() {
        return registerData;
    }

    public SendVerificationCodeData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    public VerificationCodeData getVerificationCodeData() {
        return verificationCodeData;
    }

    @Override
    public void onAction(Action action) {
        // Any other action type is ignored: no field changes and no event is emitted.
        switch (action.getType()) {

            case "action_binding_phone_auth":
                verificationCodeData = (VerificationCodeData) action.getData();
                // The payload is saved before emitting, so a subscriber that calls the getter
                // while handling the event sees this reply.
                event = new ConnectAccountChangeEvent(ConnectAccountChangeEvent.PHONE_AUTH_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_register_parent":
                registerData = (RegisterData) action.getData();
                event = new ConnectAccountChangeEvent(ConnectAccountChangeEvent.REGISTER_PARENT_EVENT_STATUS);
                emitEventChange();
                break;

            case "action_binding_get_code":
                sendVerificationCodeData = (SendVerificationCodeData) action.getData();
                event = new ConnectAccountChangeEvent(ConnectAccountChangeEvent.PHONE_CODE_EVENT_STATUS);
                emitEventChange();
                break;
            case "action_connect_account":
                connectAccountInfo = (ConnectAccountInfo) action.getData();
                event = new ConnectAccountChangeEvent(ConnectAccountChangeEvent.CONNECT_ACCOUNT_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }


    /**
     * Subscribers tell the four replies apart only by status, which picks the getter to call; for
     * example, CONNECT_ACCOUNT_EVENT_STATUS means getConnectAccountInfo.
     */
    public class ConnectAccountChangeEvent extends BaseStoreChangeEvent {
        public static final String PHONE_AUTH_EVENT_STATUS = "phone_auth_event_status";
        public static final String PHONE_CODE_EVENT_STATUS = "phone_code_event_status";
        public static final String REGISTER_PARENT_EVENT_STATUS = "register_parent_event_status";
        public static final String CONNECT_ACCOUNT_EVENT_STATUS = "connect_account_event_status";

        public ConnectAccountChangeEvent(String status) {
            super(status);
        }
    }
}
