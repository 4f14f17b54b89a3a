/*
 * Keeps the latest result of each reset-flow request and tells subscribers which request just
 * finished. onAction replaces the matching field from the dispatched action and then emits a
 * change event whose status names the request. Subscribers read the getters when that event
 * arrives, so each getter reflects the most recent request of its kind.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword;

import com.ralbevo.vipmobile.phone.app.data.SendVerificationCodeData;
import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class ForgetNewPasswordStore extends Store {


    private static final String TAG = ForgetNewPasswordStore.class.getSimpleName();

    /**
     * Null until a code request succeeds, and cleared again when a later request fails; the
     * activity checks it before allowing a reset.
     */
    private SendVerificationCodeData sendVerificationCodeData;

    /**
     * Holds the latest reset result; the activity closes only when its data is true.
     */
    private SetPasswordData setPasswordData;

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_send_reset_password":
                LogUtils.i(TAG, " ACTION_SEND_RESET_PASSWORD ");
                // instanceof is false for null, so a failed request or an empty body replaces any
                // earlier result with null instead of keeping it.
                if (action.getData() instanceof SendVerificationCodeData) {
                    sendVerificationCodeData = (SendVerificationCodeData) action.getData();
                } else {
                    sendVerificationCodeData = null;
                }
                // The event is assigned before emitEventChange so the emitted event carries this
                // status.
                event = new ForgetNewPasswordStoreChangeEvent(ForgetNewPasswordStoreChangeEvent.EVENT_SEND_VERIFY_CODE);
                emitEventChange();
                break;

            case "action_reset_password":
                LogUtils.i(TAG, " ACTION_RESET_PASSWORD ");
                if (action.getData() instanceof SetPasswordData) {
                    setPasswordData = (SetPasswordData) action.getData();
                } else {
                    setPasswordData = null;
                }
                // Emitted even when the result is null, so the activity always gets a chance to
                // hide its loading dialog.
                event = new ForgetNewPasswordStoreChangeEvent(ForgetNewPasswordStoreChangeEvent.EVENT_RESET_PASSWORD);
                emitEventChange();
                break;
        }
    }

    public SendVerificationCodeData getSendVerificationCodeData() {
        return sendVerificationCodeData;
    }

    public SetPasswordData getSetPasswordData() {
        return setPasswordData;
    }


    /**
     * Carries one of the two status strings below, which the activity switches on to decide what
     * finished.
     */
    public static class ForgetNewPasswordStoreChangeEvent extends BaseStoreChangeEvent {

        public final static String EVENT_SEND_VERIFY_CODE = "event_send_verify_code";
        public final static String EVENT_RESET_PASSWORD = "event_reset_password";

        public ForgetNewPasswordStoreChangeEvent(String status) {
            super(status);
        }
    }

}
