/*
 * Flux store that keeps the list of selectable session types from the reservation-class-type
 * action and notifies subscribers with an "event_success" change event.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

import java.util.List;

/**
 * 功能:
 * 获取可选课程类型
 */
public class ReservationClassTypeStore extends Store{

    /**
     * Null until the first matching action; each such action replaces the whole list.
     */
    private List<SessionTypeData> data;

    public List<SessionTypeData> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        // Any other action type leaves data and event untouched.
        String actionType = action.getType();
        switch (actionType) {
            case "action_scheduled_reservation_class_type":
                // The payload is cast without a check to a ListEntry of SessionTypeData; a payload
                // of another type fails with ClassCastException.
                ListEntry<SessionTypeData> avaliableSessionTypeData
                        = (ListEntry<SessionTypeData>)action.getData();
                data = avaliableSessionTypeData.getList();
                event = new ReservationClassTypeChangeEvent("event_success");
                emitEventChange();
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    public static class ReservationClassTypeChangeEvent extends BaseStoreChangeEvent {
        public ReservationClassTypeChangeEvent(String status) {
            super(status);
        }
    }
}
