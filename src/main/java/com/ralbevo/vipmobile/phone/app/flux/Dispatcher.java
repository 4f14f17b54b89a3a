package com.ralbevo.vipmobile.phone.app.flux;

import org.greenrobot.eventbus.EventBus;

/**
 * 把Action分发给注册的Store（Store以@Subscribe onAction接收），与界面的事件总线分开
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    private final EventBus bus = new EventBus();

    public static Dispatcher get() {
        return instance;
    }

    public void register(Store store) {
        if (!bus.isRegistered(store)) {
            bus.register(store);
        }
    }

    public void unregister(Store store) {
        bus.unregister(store);
    }

    public void dispatch(Action action) {
        bus.post(action);
    }
}
