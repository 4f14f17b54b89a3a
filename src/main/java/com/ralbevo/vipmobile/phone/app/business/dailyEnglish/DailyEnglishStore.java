/*
 * Keeps the last list response and turns dispatched actions into change events for subscribed
 * screens.
 */
package com.ralbevo.vipmobile.phone.app.business.dailyEnglish;

import com.ralbevo.vipmobile.phone.app.data.DailyEnglishData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class DailyEnglishStore extends Store {

    private DailyEnglishData dailyEnglishData;

    public DailyEnglishData getDailyEnglishData() {
        return dailyEnglishData;
    }

    @Override
    public void onAction(Action action) {
        // Action types not matched here, such as the loading action, leave both the data and the
        // current event unchanged and emit nothing.
        switch (action.getType()) {
            case "action_daily_english_list":
                dailyEnglishData = (DailyEnglishData) action.getData();
                event = new DailyEnglishEvent(DailyEnglishEvent.DAILY_ENGLISH_LIST_EVENT_STATUS);
                emitEventChange();
                break;
            // A failure keeps the previously stored data, so getDailyEnglishData can still return
            // an older list after an error event.
            case "action_ui_failure":
                event = new DailyEnglishEvent(DailyEnglishEvent.DAILY_ENGLISH_ERROR_EVENT_STATUS);
                emitEventChange();
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    /**
     * The event carries only a status string; listeners read the list itself back from the store.
     */
    public static class DailyEnglishEvent extends BaseStoreChangeEvent {
        public static final String DAILY_ENGLISH_LIST_EVENT_STATUS = "daily_english_list_event_status";
        public static final String DAILY_ENGLISH_ERROR_EVENT_STATUS = "daily_english_error_event_status";

        public DailyEnglishEvent(String status) {
            super(status);
        }
    }
}
