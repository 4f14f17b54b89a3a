/*
 * Turns the "action_workbook_add" action into a WordBookAddEvent carrying EVENT_ADD_WORD and emits
 * it; any other action type is ignored and leaves the current event unchanged.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import com.ralbevo.vipmobile.phone.app.flux.Action;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;

public class WordBookAddStore extends Store {
    @Override
    public void onAction(Action action) {
        switch (action.getType()) {
            case "action_workbook_add":
                event = new WordBookAddEvent(WordBookAddEvent.EVENT_ADD_WORD);
                emitEventChange();
                break;
        }
    }

    public static class WordBookAddEvent extends BaseStoreChangeEvent {
        public static final String EVENT_ADD_WORD = "event_add_word";

        public WordBookAddEvent(String status) {
            super(status);
        }
    }
}
