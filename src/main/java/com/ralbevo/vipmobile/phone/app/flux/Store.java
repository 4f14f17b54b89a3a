/*
 * Each Store owns a private EventBus, so its events reach only the views registered on that store.
 * A subclass handles actions in onAction, sets event, and then calls emitEventChange, which posts
 * whatever getStoreChangeEvent returns at that moment.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 处理Action并保存状态；状态变化时把getStoreChangeEvent()发给注册到这个Store的界面
 */
public abstract class Store {
    private final EventBus bus = new EventBus();
    protected BaseStoreChangeEvent event;

    /** A view without @Subscribe methods receives nothing. */
    public void register(Object view) {
        // The isRegistered check stops a second register call for the same view from throwing.
        if (!bus.isRegistered(view)) {
            try {
                bus.register(view);
            } catch (EventBusException e) {
                // no subscriber methods
            }
        }
    }

    public void unregister(Object view) {
        bus.unregister(view);
    }

    protected void emitEventChange() {
        bus.post(getStoreChangeEvent());
    }

    public abstract void onAction(Action action);

    /**
     * 默认是onAction中最近设置的event
     */
    public BaseStoreChangeEvent getStoreChangeEvent() {
        return event;
    }
}
