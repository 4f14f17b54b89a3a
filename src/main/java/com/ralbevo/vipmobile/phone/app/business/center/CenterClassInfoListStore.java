/*
 * onAction ignores every action and never calls emitEventChange, so views registered on this store
 * receive no change events.
 */
package com.ralbevo.vipmobile.phone.app.business.center;

import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.Store;

/** The old center's class list store; CenterCreator dispatches nothing for it, so it keeps no state. */
public class CenterClassInfoListStore extends Store {
    @Override
    public void onAction(Action action) {
    }
}
