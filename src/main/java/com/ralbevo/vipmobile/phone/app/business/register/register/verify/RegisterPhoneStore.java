/*
 * Holds the latest result of each of three registration steps and announces every update. onAction
 * matches the three action type strings the creator dispatches. It keeps the payload when the
 * payload has the expected class and otherwise clears that field. It then replaces the inherited
 * event with a change event carrying the matching EVENT_ constant and calls emitEventChange.
 * Listeners read results through the getters, where null means the last request failed or returned
 * no body.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.verify;

import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckAccountExistData;
import com.ralbevo.vipmobile.phone.app.data.register.CheckVerificateCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class RegisterPhoneStore extends Store {
    private static final String TAG = RegisterPhoneStore.class.getSimpleName();
    private CheckAccountExistData checkAccountExistData;
    private SendVerificationCodeData sendVerificationCodeData;
    private CheckVerificateCodeData checkVerificateCodeData;

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_register_phone_check":
                LogUtils.i(TAG, " onAction ACTION_REGISTER_PHONE_CHECK");
                // instanceof is false for null, so a failed request clears the earlier result
                // instead of leaving a stale one.
                if (action.getData() instanceof CheckAccountExistData) {
                    checkAccountExistData = (CheckAccountExistData) action.getData();
                }else{
                    checkAccountExistData=null;
                }
                // The event is replaced and emitted on success and on failure alike, so observers
                // hear about every completed request of this type.
                event = new RegisterPhoneStore.RegisterPhoneStoreChangeEvent(RegisterPhoneStore.RegisterPhoneStoreChangeEvent.EVENT_CHECK_PHONE);
                emitEventChange();
                break;
            case "action_register_send_verify_code":
                LogUtils.i(TAG, " onAction ACTION_REGISTER_SEND_VERIFY_CODE");
                if (action.getData() instanceof SendVerificationCodeData) {
                    sendVerificationCodeData = (SendVerificationCodeData) action.getData();
                }else{
                    sendVerificationCodeData =null;
                }
                event = new RegisterPhoneStore.RegisterPhoneStoreChangeEvent(RegisterPhoneStore.RegisterPhoneStoreChangeEvent.EVENT_SEND_CODE);
                emitEventChange();
                break;
            case "action_register_send_check_code":
                LogUtils.i(TAG, " onAction ACTION_REGISTER_SEND_CHECK_CODE");
                if (action.getData() instanceof CheckVerificateCodeData) {
                    checkVerificateCodeData = (CheckVerificateCodeData) action.getData();
                }else{
                    checkVerificateCodeData=null;
                }
                event = new RegisterPhoneStore.RegisterPhoneStoreChangeEvent(RegisterPhoneStore.RegisterPhoneStoreChangeEvent.EVENT_CHECK_CODE);
                emitEventChange();
                break;
            // Other action types change no field and emit no event.
            default:
                break;
        }
    }

    /**
     * Returns true when no result is held, whether from an error, a null body or no check yet;
     * otherwise it returns the result's isData() flag. For example, a failed request stores null,
     * so this returns true.
     */
    public boolean isCheckExist() {
        if (checkAccountExistData == null)
            return true;
        return checkAccountExistData.isData();
    }

    public SendVerificationCodeData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    /**
     * These setters let callers replace or clear a result outside the action flow, and the next
     * matching action overwrites it again.
     */
    public void setSendVerificationCodeData(SendVerificationCodeData sendVerificationCodeData) {
        this.sendVerificationCodeData = sendVerificationCodeData;
    }

    public CheckVerificateCodeData getCheckVerificateCodeData() {
        return checkVerificateCodeData;
    }

    public void setCheckVerificateCodeData(CheckVerificateCodeData checkVerificateCodeData) {
        this.checkVerificateCodeData = checkVerificateCodeData;
    }

    /**
     * The status string names the step that changed, as one of the three constants below, so one
     * listener can tell the steps apart.
     */
    public static class RegisterPhoneStoreChangeEvent extends BaseStoreChangeEvent {
        public final static String EVENT_CHECK_PHONE = "event_check_phone";
        public final static String EVENT_SEND_CODE = "event_send_code";
        public final static String EVENT_CHECK_CODE = "event_check_code";


        public RegisterPhoneStoreChangeEvent(String status) {
            super(status);
        }
    }
}
