/*
 * Turns the generic UI actions into UIChangeEvent objects and announces them. onAction, invoked
 * through EventBus for each Action posted to a bus this store is registered on, builds an event
 * named after the action type, on failure optionally carrying the ErrorCode stored earlier with
 * setData, and then calls emitEventChange; getStoreChangeEvent returns the last event built.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import com.ralbevo.vipmobile.phone.app.data.ErrorCode;

import org.greenrobot.eventbus.Subscribe;

public class AutoUIStore extends Store{

    /**
     * 失败data
     */
    private ErrorCode data;

    public ErrorCode getData() {
        return data;
    }

    /**
     * Must be called before a failure action arrives for its ErrorCode to be attached; nothing
     * clears it afterward, so later failures reuse the same value until it is replaced or set to
     * null.
     */
    public void setData(ErrorCode data) {
        this.data = data;
    }

    @Override
    @Subscribe
    public void onAction(Action action) {

        String actionType = action.getType();

        switch (actionType) {
            case Action.ACTION_UI_INIT:
                // INIT only replaces the current event and, unlike the other handled cases, emits
                // nothing; observers see it only by calling getStoreChangeEvent.
                event = new UIChangeEvent("event_ui_init");
                break;
            case Action.ACTION_UI_LOADING:
                event = new UIChangeEvent("event_ui_loading");
                emitEventChange();
                break;
            case Action.ACTION_UI_LOADING_NO_CANCEL:
                event = new UIChangeEvent("event_ui_loading_no_cancel");
                emitEventChange();
                break;
            case Action.ACTION_UI_SUCCESS:
                event = new UIChangeEvent("event_ui_success");
                emitEventChange();
                break;
            case Action.ACTION_UI_FAILURE:
                // With no ErrorCode set the failure event carries no data, so failure handlers
                // must allow for that.
                if (data != null) {
                    event = new UIChangeEvent("event_ui_failure", data);
                } else {
                    event = new UIChangeEvent("event_ui_failure");
                }
                emitEventChange();
                break;
            // Any other type, including ACTION_UI_DISMISS and every non-UI type, leaves the
            // previous event in place and emits nothing.
            default:

        }

    }

    @Override
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }
}
