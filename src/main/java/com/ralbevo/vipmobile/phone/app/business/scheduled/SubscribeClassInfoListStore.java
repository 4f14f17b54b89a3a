/*
 * Holds the class list delivered by the two list actions from ScheduledActionsCreator. Each of
 * these actions refills the list in place and normalizes its session types through
 * SessionUtils.transformatSessionType. It then emits a change event whose status tells listeners
 * whether a normal or a special-session list arrived. Any other action type leaves data and event
 * unchanged.
 */
package com.ralbevo.vipmobile.phone.app.business.scheduled;

import com.ralbevo.vipmobile.phone.app.data.ListEntry;
import com.ralbevo.vipmobile.phone.app.data.SubscribeClassInfoData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Store for Scheduled Subscribe Class Info data
 */
public class SubscribeClassInfoListStore extends Store {

    /**
     * The same list instance is kept for the store's lifetime and is refilled in place, so a
     * caller holding the result of getData() sees each update.
     */
    private List<SubscribeClassInfoData.SubscribeClassInfo> data = new ArrayList<>();

    public List<SubscribeClassInfoData.SubscribeClassInfo> getData() {
        return data;
    }

    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_subscribe_class_info_list":
                // The unchecked cast relies on ScheduledActionsCreator sending a ListEntry of
                // SubscribeClassInfo for this type.
                ListEntry<SubscribeClassInfoData.SubscribeClassInfo> subscribeClassInfo = (ListEntry<SubscribeClassInfoData.SubscribeClassInfo>) action.getData();
                data.clear();
                for (SubscribeClassInfoData.SubscribeClassInfo value : subscribeClassInfo.getList()) {
                    data.add(value);
                }
                // The type transformation runs after the copy, so it works on the store's own
                // list.
                SessionUtils.transformatSessionType(data);

                // The status "event_success" marks a normal list. A special-session list uses
                // EVENT_SUBSCRIBE_SPECIAL_SESSION_SUCCESS instead.
                event = new SubscribeClassInfoListChangeEvent("event_success");
                emitEventChange();
                break;
            case "action_subscribe_class_info_list_special_session":
                ListEntry<SubscribeClassInfoData.SubscribeClassInfo> subscribeSpClassInfo = (ListEntry<SubscribeClassInfoData.SubscribeClassInfo>) action.getData();
                data.clear();
                for (SubscribeClassInfoData.SubscribeClassInfo value : subscribeSpClassInfo.getList()) {
                    data.add(value);
                }
                SessionUtils.transformatSessionType(data);

                event = new SubscribeClassInfoListChangeEvent(SubscribeClassInfoListChangeEvent.EVENT_SUBSCRIBE_SPECIAL_SESSION_SUCCESS);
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

    public static class SubscribeClassInfoListChangeEvent extends BaseStoreChangeEvent {
        public static final String EVENT_SUBSCRIBE_SPECIAL_SESSION_SUCCESS = "event_subscribe_special_session_success";


        public SubscribeClassInfoListChangeEvent(String status) {
            super(status);
        }
    }
}
