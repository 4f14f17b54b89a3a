/*
 * Passes the given dispatcher to the flux action-creator base class and declares no actions or
 * state of its own.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.details;

import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;

public class RegisterDetailsActionCreator extends ActionsCreator {

    protected RegisterDetailsActionCreator(Dispatcher dispatcher) {
        super(dispatcher);
    }
}
