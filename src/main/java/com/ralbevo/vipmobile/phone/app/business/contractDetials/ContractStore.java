/*
 * Flux store that keeps the latest recent-contract data and server time taken from actions, and
 * emits a change event after each update. onAction casts the payload to the type each action
 * carries. It sets the inherited event field before emitting, so getStoreChangeEvent returns the
 * event for the action just handled.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import com.ralbevo.vipmobile.phone.app.data.RecentData;
import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class ContractStore extends Store {
    private RecentData data;

    public RecentData getData() {
        return data;
    }

    private TimeData.Data timeData;

    public TimeData.Data getTimeData() {
        return timeData;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_recent_class_info_list":
                // A payload of another type throws ClassCastException here; a null payload is
                // stored as null.
                data = (RecentData) action.getData();
                event = new ContractChangEvent("event_success");
                emitEventChange();
                break;
            case "action_get_time":
                timeData = (TimeData.Data) action.getData();
                event = new GetBookedCourseTimeEvent("event_success");
                emitEventChange();
            default:
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    /**
     * Package-private, so only code in this package can refer to it.
     */
    static class GetBookedCourseTimeEvent extends BaseStoreChangeEvent {
        public GetBookedCourseTimeEvent(String status) {
            super(status);
        }
    }

    public static class ContractChangEvent extends BaseStoreChangeEvent {
        public ContractChangEvent(String status) {
            super(status);
        }
    }
}
