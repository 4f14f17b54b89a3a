/*
 * Handles only "action_workbook_info_list_sort_delete": it keeps the action's
 * WordBookDelete.DataBean, logs, and emits an event with status "event_success". Subscribers read
 * the result through getData, and getStoreChangeEvent returns the event last assigned by onAction.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

public class WordBookSortDeleteStore extends Store {
    private static final String TAG = WordBookSortDeleteStore.class.getSimpleName();

    private WordBookDelete.DataBean data;

    public WordBookDelete.DataBean getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_workbook_info_list_sort_delete":
                // The action's data must be a WordBookDelete.DataBean, or the cast throws
                // ClassCastException.
                data = (WordBookDelete.DataBean) action.getData();
                LogUtils.i(TAG, " WordBookSortDeleteEvent ACTION_WORKBOOK_INFO_LIST_DELETE ");
                event = new WordBookSortDeleteEvent("event_success");
                emitEventChange();
                break;
        }
    }

    /**
     * Returns the event last assigned in onAction; it is not recreated on each call.
     */
    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {

        return event;
    }


    public static class WordBookSortDeleteEvent extends BaseStoreChangeEvent {
        public static final String EVENT_DELETE_BY_MATERIAL = "event_delete_by_material";

        public WordBookSortDeleteEvent(String status) {
            super(status);
        }
    }
}
