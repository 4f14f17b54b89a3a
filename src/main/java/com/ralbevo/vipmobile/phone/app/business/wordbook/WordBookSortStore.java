/*
 * Keeps the A-Z word list from an "action_workbook_sort_list" action and emits a
 * WordBookChangeEvent with status "event_success". Subscribers read the list through getData,
 * while getEvent supplies a separate "event_ui_init" event for first display.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.WorkBookAZInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

import java.util.List;

public class WordBookSortStore extends Store {
    private List<WorkBookAZInfo.DataBean> data;
    /**
     * onAction assigns this static field and getStoreChangeEvent returns it; being static, it is
     * shared by every instance of this class.
     */
    public static WordBookChangeEvent event;
    //获取
    public List<WorkBookAZInfo.DataBean> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_workbook_sort_list":
                ListEntry<WorkBookAZInfo.DataBean> workBookInfo = (ListEntry<WorkBookAZInfo.DataBean>) action.getData();
                // The list returned by the entry is kept by reference, so getData hands back that
                // same list.
                data = workBookInfo.getList();
                event = new WordBookChangeEvent("event_success");
                emitEventChange();
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    /**
     * Builds a fresh "event_ui_init" event on each call, independent of the stored list and the
     * last emitted event.
     */
    public BaseStoreChangeEvent getEvent() {
        return new WordBookChangeEvent("event_ui_init");
    }

    public static class WordBookChangeEvent extends BaseStoreChangeEvent {
        public WordBookChangeEvent(String status) {
            super(status);
        }
    }
}
