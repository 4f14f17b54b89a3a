/*
 * Holds the session type list for the UI and refreshes it when the list action arrives. onAction
 * passes the store's own list and the incoming ListEntry to SessionUtils.setSessionTypeList, then
 * records a success change event and emits it. Any other action type is ignored.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled.getSessionTypeList;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionTypeListStore extends Store {

    /**
     * Never reassigned here, so the reference from getData is the same list that
     * setSessionTypeList receives.
     */
    private List<SessionTypeInfoData.SessionTypeInfo> data = new ArrayList<>();


    public List<SessionTypeInfoData.SessionTypeInfo> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_session_type_info_list":
                // Unchecked cast: this action type must carry a ListEntry of SessionTypeInfo,
                // which is what the actions creator dispatches.
                ListEntry<SessionTypeInfoData.SessionTypeInfo> infoListEntry = (ListEntry<SessionTypeInfoData.SessionTypeInfo>) action.getData();

                SessionUtils.setSessionTypeList(data, infoListEntry);

                event = new SessionTypeListChangeEvent("event_success");
                emitEventChange();
                break;
            default:
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    public static class SessionTypeListChangeEvent extends BaseStoreChangeEvent {

        public SessionTypeListChangeEvent(String event) {
            super(event);
        }
    }

}
