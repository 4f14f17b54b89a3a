/*
 * Keeps the latest reply from the user-existence check and announces when it arrives. onAction
 * reacts only to action_check_user_exist. It stores the payload, sets the inherited event to a
 * CheckUserExistChangeEvent with CHECK_USER_EVENT_STATUS, and calls emitEventChange. Every other
 * action type is ignored. Readers fetch the stored reply through getCheckUserExistData once the
 * event arrives.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import com.ralbevo.vipmobile.phone.app.data.CheckUserExistData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class CheckUserStore extends Store {

    private CheckUserExistData checkUserExistData;

    /**
     * Returns null until the first action_check_user_exist action has been handled.
     */
    public CheckUserExistData getCheckUserExistData() {
        return checkUserExistData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_check_user_exist":
                // The cast relies on the action data being CheckUserExistData, which is what
                // CheckUserCreator puts into this action type.
                checkUserExistData = (CheckUserExistData) action.getData();
                // The event is set before emitEventChange is called, so the change being emitted
                // is this one.
                event = new CheckUserExistChangeEvent(CheckUserExistChangeEvent.CHECK_USER_EVENT_STATUS);
                emitEventChange();
                break;
            default:
                break;
        }
    }

    public class CheckUserExistChangeEvent extends BaseStoreChangeEvent {

        public static final String CHECK_USER_EVENT_STATUS = "check_user_event_status";

        public CheckUserExistChangeEvent(String status) {
            super(status);
        }
    }
}
