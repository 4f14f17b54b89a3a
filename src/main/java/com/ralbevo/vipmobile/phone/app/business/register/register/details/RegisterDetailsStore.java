/*
 * Holds the latest registration reply for the details screen. onAction stores the RegisterData
 * payload of "action_register_submit", or clears it when the payload is missing or of another
 * type. It then replaces the inherited event with a submit event and emits it, and the activity
 * reads the result through getRegisterData. Actions of any other type are ignored, and no event is
 * emitted for them.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.details;

import com.ralbevo.vipmobile.phone.app.data.RegisterData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class RegisterDetailsStore extends Store {


    private static final String TAG = RegisterDetailsStore.class.getSimpleName();


    private RegisterData registerData;


    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_register_submit":
                // instanceof is false for null, so an error action resets the data to null and an
                // earlier reply is never reported as the current result.
                if(action.getData() instanceof RegisterData){
                    registerData = (RegisterData) action.getData();
                }else{
                    registerData = null;
                }
                LogUtils.i(TAG," onAction ACTION_REGISTER_SUBMIT ");
                // The inherited event field is set before emitEventChange, which sends whatever
                // that field holds.
                event = new RegisterDetailsStore.RegisterDetailsStoreChangeEvent(RegisterDetailsStore.RegisterDetailsStoreChangeEvent.EVENT_REGISTER_SUBMIT);
                emitEventChange();
                break;

        }

    }

    public RegisterData getRegisterData() {
        return registerData;
    }

    public void setRegisterData(RegisterData registerData) {
        this.registerData = registerData;
    }

    /**
     * Change event whose status string tells subscribers which store change happened; the activity
     * switches on it and acts only on EVENT_REGISTER_SUBMIT.
     */
    public static class RegisterDetailsStoreChangeEvent extends BaseStoreChangeEvent {


        /**
         * 注册提交完成
         */
        public static final String EVENT_REGISTER_SUBMIT = "event_register_submit";


        public RegisterDetailsStoreChangeEvent(String status) {
            super(status);
        }
    }


}
