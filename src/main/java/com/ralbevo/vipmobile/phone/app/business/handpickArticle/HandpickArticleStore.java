/*
 * Flux store that caches the latest article groups and article list sent by dispatched actions,
 * and tells subscribers which one changed. Each handled action type replaces one field, sets a
 * change event with its own status string, and emits it. A failure action emits an error status
 * but clears nothing, so the getters still return the last values that arrived.
 */
package com.ralbevo.vipmobile.phone.app.business.handpickArticle;

import com.ralbevo.vipmobile.phone.app.data.HandpickArticleGroupData;
import com.ralbevo.vipmobile.phone.app.data.HandpickArticleListData;
import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/**
 * Keeps the last article groups (tabs) and article list from HandpickArticleCreator.
 */
public class HandpickArticleStore extends Store {
    private HandpickArticleGroupData groupData;
    private HandpickArticleListData listData;

    public HandpickArticleGroupData getGroupData() {
        return groupData;
    }

    public HandpickArticleListData getListData() {
        return listData;
    }

    @Override
    public void onAction(Action action) {
        // Action types not listed here match no case, so actions meant for other stores are
        // ignored and emit nothing.
        switch (action.getType()) {
            case "action_handpick_article_group":
                groupData = (HandpickArticleGroupData) action.getData();
                // The event is assigned before emitEventChange, so the emit carries this status
                // and subscribers can tell a group update from a list update.
                event = new HandpickArticleChangeEvent("handpick_article_group_event_status");
                emitEventChange();
                break;
            case "action_handpick_article_list":
                listData = (HandpickArticleListData) action.getData();
                event = new HandpickArticleChangeEvent("handpick_article_list_event_status");
                emitEventChange();
                break;
            case "action_ui_failure":
                // Only the status differs from the data cases; groupData and listData keep their
                // previous contents.
                event = new HandpickArticleChangeEvent("handpick_article_error_event_status");
                emitEventChange();
                break;
        }
    }

    public static class HandpickArticleChangeEvent extends BaseStoreChangeEvent {
        public HandpickArticleChangeEvent(String status) {
            super(status);
        }
    }
}
