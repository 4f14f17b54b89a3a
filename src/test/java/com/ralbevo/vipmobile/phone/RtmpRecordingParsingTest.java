/*
 * Replays a handcrafted recording and checks how the event log and the material list are read. A
 * class-level setup registers backend routes that serve a fixed event log and material XML for one
 * session. The test then starts a playback room for that session, reads the duration, drags the
 * seek bar and compares the chat and the whiteboard pictures that the replay shows. status wraps
 * route data in the backend's response envelope. chat and pictures read what the room currently
 * shows.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.TutorSessionRoomActivity;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.selmelia.sessionroommodule.Utils;
import com.selmelia.whiteboardmodule.Components.WbImageView;
import com.selmelia.whiteboardmodule.Whiteboard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The recording's event log and material XML as the replay reads them: a byte-order mark, lines out of time order,
 * lines that are no event, private and IT chat, IT users, pages without a size.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpRecordingParsingTest extends JobsTestBase {
    /**
     * Base time in milliseconds; every event is placed at an offset from it, so durations and seek
     * positions come out as exact seconds.
     */
    private static final long T0 = 1_700_000_000_000L;

    @BeforeClass
    public static void routeTheRecording() {
        // Lines have the form time-type-payload and end in CRLF. The consultant joins at T0-60s,
        // the student at T0 and the last event is at T0+600s. That spans 660 s; dropping the 60 s
        // before the student arrives gives the expected 00:10:00. The page 1 line comes before
        // page 0 although its time is later.
        String log = "\uFEFF" + (T0 - 60000) + "-a-init-0\r\n"
                + (T0 + 300000) + "-p-1\r\n"
                + (T0 - 60000) + "-r-Jessica Brown~5001|1|20\r\n"
                + T0 + "-r-Tom~10001|0|20\r\n"
                + T0 + "-p-0\r\n"
                + (T0 + 10000) + "-c-<h1>Jessica Brown 10:00</h1>|Good morning!\r\n"
                + (T0 + 20000) + "-c-<h1>Jessica Brown to Tom 10:00</h1>|Just for you\r\n"
                + (T0 + 25000) + "-r-IT_Support~9|0|20\r\n"
                + (T0 + 30000) + "-c-<h1>IT_Support 10:00</h1>|Checking your audio\r\n"
                + "not an event\r\n"
                + (T0 + 600000) + "-o-Tom~10001|0|20\r\n"
                + (T0 + 600000) + "-o-Jessica Brown~5001|1|20\r\n";
        // inside.png has no w and h attributes, yet it must still become a whiteboard picture
        // after seeking.
        String xml = "<?xml version=\"1.0\"?><files><file name=\"cover.png\" w=\"800\" h=\"600\"/><file name=\"inside.png\"/>"
                + "<file name=\"back.png\" w=\"800\" h=\"600\"/></files>";
        // The recording-URL answer points at the log route, and the material answer gives the XML
        // URL plus a picture prefix that file names are appended to.
        backend.route("POST aftersession/1/getrecordingurl", r -> status(new JsonPrimitive(backend.url() + "test/recording")));
        backend.route("GET test/recording", r -> log);
        backend.route("POST aftersession/1/getmaterialurl", r -> {
            JsonObject urls = new JsonObject();
            urls.addProperty("pptUrl", backend.url() + "test/material");
            urls.addProperty("picUrl", backend.url() + "test/page?name=");
            return status(urls);
        });
        backend.route("GET test/material", r -> xml);
    }

    /**
     * Builds {status:{code,msg}, data}; data must already be a JsonElement, or the cast throws.
     */
    private static JsonObject status(Object data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", Backend.OK);
        status.addProperty("msg", "");
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("data", (com.google.gson.JsonElement) data);
        return body;
    }

    /**
     * Only the message texts, one per line; an empty list gives an empty string.
     */
    private static String chat(AppDriver driver) {
        ListView list = (ListView) driver.find("chatListView");
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            messages.append(((Utils.ChatMessage) list.getAdapter().getItem(i)).msg).append("\n");
        }
        return messages.toString();
    }

    /**
     * Walks the view tree depth-first. At a Whiteboard it appends every child's image URL, casting
     * each child to WbImageView, and it joins what all branches return.
     */
    private static String pictures(View view) {
        if (view instanceof Whiteboard) {
            StringBuilder urls = new StringBuilder();
            for (int i = 0; i < ((Whiteboard) view).getChildCount(); i++) {
                urls.append(((WbImageView) ((Whiteboard) view).getChildAt(i)).item.imgUrl).append(" ");
            }
            return urls.toString();
        }
        String found = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += pictures(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void eventLogAndMaterialListAreReadByTheirRules() {
        AppDriver driver = new AppDriver(false).launch();
        ConnectionParams params = new ConnectionParams();
        params.serverUrl = "127.0.0.1";
        params.sessionSn = "2026090001";
        params.sessionRoomId = "jsession090001";
        params.materialSn = "30001";
        params.compStatus = "jr";
        params.userSn = "10001";
        String host = backend.url().replace("http://", "").replace("/", "");
        TutorSessionRoomActivity.startPlayBackActivity(driver.current(), params, "09:30", "Jessica Brown", host, host, host, host,
                "127.0.0.1", "zh");
        // The settle lets the room fetch the log and the material before the chat panel opens.
        driver.settle(3000).tap("ll_chat");
        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());

        // From the consultant's entry to the last event, less the minute before the student came.
        assertEquals("00:10:00", ((TextView) driver.find("timeTextView")).getText().toString());
        // At the start the replay shows page 0 of the material, cover.png.
        assertTrue(pictures(room.getWindow().getDecorView()), pictures(room.getWindow().getDecorView()).contains("name=cover.png"));
        // No chat line is due before the first chat event at T0+10s.
        assertEquals("", chat(driver));

        SeekBar bar = (SeekBar) driver.find("playbackSeekBar");
        // Start and stop touch are called around setProgress because the replay seeks on the end
        // of a drag, not on every progress change.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(400);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        driver.settle(1500);
        // At 400 s all three chat lines are in the past, but only the public one shows: the
        // private message and the IT user's message are left out.
        assertEquals("Good morning!\n", chat(driver));
        String shown = pictures(room.getWindow().getDecorView());
        assertTrue(shown, shown.contains("name=inside.png"));
        // The page switch at T0+300s has passed, so inside.png replaces cover.png instead of being
        // added next to it.
        assertFalse(shown, shown.contains("cover.png"));
    }
}
