/*
 * Flux store that takes the time data from the immediate-class action, keeps it for getData and
 * syncs the app clock through CalendarUtils before notifying subscribers.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import com.ralbevo.vipmobile.phone.app.data.TimeData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

/**
 * <p/>
 * 立即上课store
 */

public class ImmediatelyStore extends Store {
    /**
     * Null until the first ACTION_IMMEDIATELY action arrives.
     */
    private TimeData.Data data;

    public static class ImmediatelyStoreChangeEvent extends BaseStoreChangeEvent{
        public ImmediatelyStoreChangeEvent(String status) {
            super(status);
        }
        
    }
    
    public TimeData.Data getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        // Any other action type is ignored and emits nothing.
        String actionType = action.getType();
        switch (actionType) {
            case "ACTION_IMMEDIATELY":
               TimeData timeData = (TimeData)action.getData();
                data = timeData.getData();
                //同步服务器时间
                CalendarUtils.setServerTime(data.getNow());
                event = new ImmediatelyStoreChangeEvent("event_success");
                emitEventChange();
                break;

        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }
}
