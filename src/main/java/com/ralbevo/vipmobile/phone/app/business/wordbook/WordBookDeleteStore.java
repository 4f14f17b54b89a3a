/*
 * Handles two delete results. A list delete keeps the action's WordBookDelete.DataBean and emits
 * "event_success"; a delete by material keeps a ListEntry of words and emits
 * EVENT_DELETE_BY_MATERIAL. Subscribers read getData or getDeleteWords after the matching event.
 * Each field keeps its last value until the same action type arrives again, and other types are
 * ignored.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.WordBookDelete;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class WordBookDeleteStore extends Store {
    private WordBookDelete.DataBean data;
    private ListEntry<WorkBookInfo.DataBean> deleteWords;

    public WordBookDelete.DataBean getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_workbook_info_list_delete":
                // The action's data must be a WordBookDelete.DataBean, or this cast throws
                // ClassCastException.
                data = (WordBookDelete.DataBean) action.getData();
                event = new WordBookDeleteEvent("event_success");
                emitEventChange();
                break;
            case "action_workbook_remove_by_Material":
                // Unchecked generic cast: only the ListEntry type is checked at runtime, not its
                // element type.
                deleteWords = (ListEntry<WorkBookInfo.DataBean>) action.getData();
                event = new WordBookDeleteEvent(WordBookDeleteEvent.EVENT_DELETE_BY_MATERIAL);
                emitEventChange();
                break;
        }
    }

    public ListEntry<WorkBookInfo.DataBean> getDeleteWords() {
        return deleteWords;
    }

    public static class WordBookDeleteEvent extends BaseStoreChangeEvent {
        public static final String EVENT_DELETE_BY_MATERIAL = "event_delete_by_material";

        public WordBookDeleteEvent(String status) {
            super(status);
        }
    }
}
