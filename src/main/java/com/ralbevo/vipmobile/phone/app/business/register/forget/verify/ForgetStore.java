/*
 * Keeps the latest result of the account check and of the code request. For each matching action
 * it stores the data and emits a ForgetStoreChangeEvent naming which result changed. The listening
 * screen reads through isCheckExist and getSendVerificationCodeData after the matching event
 * arrives.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.verify;

import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckAccountExistData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class ForgetStore extends Store {
    private final static String TAG = ForgetStore.class.getSimpleName();
    private CheckAccountExistData checkAccountExistData;
    private SendVerificationCodeData sendVerificationCodeData;

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_register_phone_check": {
                LogUtils.i(TAG, " onAction ACTION_REGISTER_PHONE_CHECK");
                // Null data from an error, or data of any other type, clears the field so an
                // earlier result is not reused.
                if (action.getData() instanceof CheckAccountExistData)
                    checkAccountExistData = (CheckAccountExistData) action.getData();
                else
                    checkAccountExistData = null;
                // The data is stored before the event is emitted, so listeners that read the store
                // see the new value.
                event = new ForgetStoreChangeEvent(ForgetStoreChangeEvent.EVENT_CHECK_PHONE);
                emitEventChange();
            }
            break;
            case "action_register_send_verify_code": {
                if (action.getData() instanceof SendVerificationCodeData)
                    sendVerificationCodeData = (SendVerificationCodeData) action.getData();
                else
                    sendVerificationCodeData = null;
                event = new ForgetStoreChangeEvent(ForgetStoreChangeEvent.EVENT_SEND_CODE);
                emitEventChange();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Returns true when no check data is held, for example after a failed request; otherwise it
     * returns the server's flag.
     */
    public boolean isCheckExist() {
        boolean checkExist = true;
        if (checkAccountExistData != null)
            checkExist = checkAccountExistData.isData();
        return checkExist;
    }

    public SendVerificationCodeData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    /**
     * Carries a status string. ForgetActivity switches on these two constants, so any new status
     * needs a matching case there.
     */
    public static class ForgetStoreChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_CHECK_PHONE = "event_check_phone";
        public static final String EVENT_SEND_CODE = "event_send_code";

        public ForgetStoreChangeEvent(String s) {
            super(s);
        }
    }

}
