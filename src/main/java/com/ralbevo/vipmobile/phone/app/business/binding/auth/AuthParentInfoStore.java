/*
 * Holds the latest result of the user-existence check: an action_check_user_exist action stores
 * its payload, sets the inherited event to the check-user status and emits it.
 */
package com.ralbevo.vipmobile.phone.app.business.binding.auth;

import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class AuthParentInfoStore extends Store {

    private CheckUserExistData checkUserExistData;

    public CheckUserExistData getCheckUserExistData() {
        return checkUserExistData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_check_user_exist":
                checkUserExistData = (CheckUserExistData) action.getData();
                // The event carries only a status string, so listeners call getCheckUserExistData
                // for the payload, which is already set at this point.
                event = new AuthParentInforChangeEvent(AuthParentInforChangeEvent.CHECK_USER_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }

    public class AuthParentInforChangeEvent extends BaseStoreChangeEvent {

        public static final String CHECK_USER_EVENT_STATUS = "check_user_event_status";


        public AuthParentInforChangeEvent(String status) {
            super(status);
        }
    }
}
