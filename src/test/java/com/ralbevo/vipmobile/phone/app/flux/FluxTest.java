/*
 * Sends UI actions through the Dispatcher to a registered AutoUIStore and checks what reaches the
 * views that the store has registered. The store turns each action into a BaseStoreChangeEvent
 * with a status string and the data last set on it, except for init, which sends nothing. Taking
 * away the view from the store, or the store from the dispatcher, stops delivery. The asserts that
 * follow each dispatch expect delivery to be finished by the time dispatch returns.
 */
package com.ralbevo.vipmobile.phone.app.flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralbevo.vipmobile.phone.app.data.ErrorCode;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FluxTest {

    public static class View {
        final List<BaseStoreChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void actionEvent(BaseStoreChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void actionsReachRegisteredStoresAndTheirEventsReachRegisteredViews() {
        Dispatcher dispatcher = Dispatcher.get();
        AutoUIStore store = new AutoUIStore();
        View view = new View();
        // otherView is never registered, so it shows that events go only to views that were
        // registered.
        View otherView = new View();
        dispatcher.register(store);
        store.register(view);

        dispatcher.dispatch(new Action<>(Action.ACTION_UI_INIT, null));
        assertTrue("init is not emitted", view.events.isEmpty());
        dispatcher.dispatch(new Action<>(Action.ACTION_UI_LOADING, null));
        ErrorCode error = new ErrorCode();
        error.setMsg("boom");
        // The data must be set before the failure action, since the failure event carries the
        // store's current data; assertSame checks that it is the same object.
        store.setData(error);
        dispatcher.dispatch(new Action<>(Action.ACTION_UI_FAILURE, null));
        assertEquals(2, view.events.size());
        assertEquals("event_ui_loading", view.events.get(0).status);
        assertEquals("event_ui_failure", view.events.get(1).status);
        assertSame(error, view.events.get(1).data);
        assertTrue(otherView.events.isEmpty());

        store.unregister(view);
        dispatcher.dispatch(new Action<>(Action.ACTION_UI_SUCCESS, null));
        assertEquals(2, view.events.size());
        // Once the store is taken away from the dispatcher, registering the view again still
        // yields nothing, because the store never gets the action.
        dispatcher.unregister(store);
        store.register(view);
        dispatcher.dispatch(new Action<>(Action.ACTION_UI_SUCCESS, null));
        assertEquals(2, view.events.size());
    }
}
