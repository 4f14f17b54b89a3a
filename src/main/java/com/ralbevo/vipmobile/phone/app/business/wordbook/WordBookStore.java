/*
 * Keeps the word list from either of two actions and emits a WordBookChangeEvent whose status
 * tells them apart: "event_success" for the full list and EVENT_GET_MATERIAL for the material
 * list. A network error action only records a NetErrEvent in a static field without emitting.
 * Subscribers read the list through getData after the event.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.WorkBookInfo;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

import java.util.List;

public class WordBookStore extends Store {
    private List<WorkBookInfo.DataBean> data;
    /**
     * Static, so every instance of this class shares the last change event; onAction writes it and
     * getStoreChangeEvent returns it.
     */
    public static WordBookChangeEvent event;
    /**
     * Set on "action_net_error" and never cleared in this class, so once set it stays set.
     */
    public static NetErrEvent event_net;


    //获取
    public List<WorkBookInfo.DataBean> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_workbook_info_list":
                ListEntry<WorkBookInfo.DataBean> workBookInfo = (ListEntry<WorkBookInfo.DataBean>) action.getData();
                // The full list and the material list both go into data, so whichever action
                // arrives last replaces the other; subscribers tell them apart by the event
                // status.
                data = workBookInfo.getList();
                event = new WordBookChangeEvent("event_success");
                emitEventChange();
                break;
            case "action_workbook_info_material":
                ListEntry<WorkBookInfo.DataBean> workBookInfoMaterials = (ListEntry<WorkBookInfo.DataBean>) action.getData();
                data=workBookInfoMaterials.getList();
                event = new WordBookChangeEvent(WordBookChangeEvent.EVENT_GET_MATERIAL);
                emitEventChange();
                break;
            // No emitEventChange here: subscribers are not notified, and event keeps its previous
            // value.
            case "action_net_error":
                event_net = new NetErrEvent("event_success");
                break;
            default:
                break;
        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    /**
     * Returns a new "event_ui_init" event each call, regardless of the stored data.
     */
    public BaseStoreChangeEvent getEvent() {
        return new WordBookChangeEvent("event_ui_init");
    }

    public static class WordBookChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_GET_MATERIAL = "event_get_material";

        public WordBookChangeEvent(String status) {
            super(status);
        }
    }

    public static class NetErrEvent extends BaseStoreChangeEvent {
        public NetErrEvent(String status) {
            super(status);
        }
    }
}
