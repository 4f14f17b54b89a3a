/*
 * Flux store for class reservation that keeps the server's reservation results and the pending
 * reservation list. Both reserve actions replace the results and emit a change event, told apart
 * by status: "event_success" for the batch action and EVENT_RESERVE_SINGLE_SUCCESS for the single
 * one. The reserve-list action only stores its list, so readers must call getReserveList
 * themselves.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.ReserveResultData;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.List;

/**
 * <p/>
 * 功能：预订课程
 */

public class ReserveStore extends Store {
    /**
     * Results of the latest reserve or single-reserve action; null before either arrives.
     */
    private List<ReserveResultData.ReserveResult> data;
    /**
     * Set only by the reserve-list action, which emits no event.
     */
    private List<SubscribeClassInfoData.SubscribeClassInfo> reserveList;

    public List<SubscribeClassInfoData.SubscribeClassInfo> getReserveList() {
        return reserveList;
    }

    public List<ReserveResultData.ReserveResult> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        String actionType = action.getType();
        switch (actionType) {
            case "action_reserve":
                ListEntry<ReserveResultData.ReserveResult> list
                        = (ListEntry<ReserveResultData.ReserveResult>) action.getData();
                data = list.getList();
                event = new ReserveChangeEvent("event_success");
                // In both reserve branches, CalendarUtils.xuOneSecond runs after the event is
                // built and before subscribers are notified.
                CalendarUtils.xuOneSecond();
                emitEventChange();
                break;
            case "action_reserve_single":
                ListEntry<ReserveResultData.ReserveResult> singleList
                        = (ListEntry<ReserveResultData.ReserveResult>) action.getData();
                data = singleList.getList();
                event = new ReserveChangeEvent(ReserveChangeEvent.EVENT_RESERVE_SINGLE_SUCCESS);
                CalendarUtils.xuOneSecond();
                emitEventChange();
                break;
            case "action_reserve_list":
                ListEntry<SubscribeClassInfoData.SubscribeClassInfo> reserveList
                        = (ListEntry<SubscribeClassInfoData.SubscribeClassInfo>) action.getData();
                this.reserveList = reserveList.getList();
                // No event is emitted, so subscribers are not told that this list changed.
                break;


        }
    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }

    public static class ReserveChangeEvent extends BaseStoreChangeEvent{
        /**
         * Status for the single-reserve branch, which lets handlers tell it apart from the batch
         * "event_success" status.
         */
        public static final String EVENT_RESERVE_SINGLE_SUCCESS = "EVENT_RESERVE_SINGLE_SUCCESS";
        public ReserveChangeEvent(String status) {
            super(status);
        }


    }
}
