/*
 * A single process-wide instance, reached through get, keeps an ordered list of stores without
 * duplicates. dispatch calls each store's onAction in registration order.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import java.util.ArrayList;
import java.util.List;

/**
 * 把Action依次交给注册的Store（调用其onAction），与界面的事件总线分开
 */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    private final List<Store> stores = new ArrayList<>();

    public static Dispatcher get() {
        return instance;
    }

    public void register(Store store) {
        if (!stores.contains(store)) {
            stores.add(store);
        }
    }

    public void unregister(Store store) {
        stores.remove(store);
    }

    /** A store that registers or unregisters while handling the action does not change this round. */
    public void dispatch(Action action) {
        // Looping over a copy avoids a ConcurrentModificationException when a store changes
        // registration inside onAction.
        for (Store store : new ArrayList<>(stores)) {
            store.onAction(action);
        }
    }
}
