/*
 * Stores the payload of "action_personalsubmit_class_info_list" and emits a SubmitChangeEvent with
 * status "event_success" whenever that action arrives. All other actions leave it unchanged.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import com.ralbevo.vipmobile.phone.app.data.PersonalSubmitDate;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/** Keeps the server answer to a submitted feedback (CenterCreator.submitData). */
public class SubmitStore extends Store {
    private PersonalSubmitDate data;

    public PersonalSubmitDate getData() {
        return data;
    }

    public static class SubmitChangeEvent extends BaseStoreChangeEvent {
        public SubmitChangeEvent(String status) {
            super(status);
        }
    }

    @Override
    public void onAction(Action action) {
        if ("action_personalsubmit_class_info_list".equals(action.getType())) {
            data = (PersonalSubmitDate) action.getData();
            // The status is "event_success" even when the payload is null, so a view must check
            // getData before using it.
            event = new SubmitChangeEvent("event_success");
            emitEventChange();
        }
    }
}
