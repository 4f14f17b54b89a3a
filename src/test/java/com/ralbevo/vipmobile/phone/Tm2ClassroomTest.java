/*
 * Drives the app from its main screen through free live classes and the TM2 classroom, both live
 * and in replay, against the backend. The join helper opens a socket.io connection to the
 * backend's first TM2 gateway as another participant, such as the teacher or the same user on a
 * second phone. The frame helper builds the JSON envelope sent on the CHANNEL event. Every joined
 * socket is kept in a list, and the driver is kept in a field, so that tearDown can close the
 * sockets and stop any classroom activity a test leaves open. The count helper counts exact
 * request strings logged by the backend, which tests compare before and after an action.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassDetailActivity;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.selmelia.tutormeetcloud.play.TutorMeetPlusPlayActivityV2;
import com.selmelia.tutormeetcloud.playback.TutorMeetPlusPlaybackActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonPrimitive;
import io.socket.client.IO;
import io.socket.client.Socket;

/** Free live classes and the TM2 classroom (live and replay), from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class Tm2ClassroomTest extends JobsTestBase {
    private final List<Socket> sockets = new ArrayList<>();
    /**
     * A field rather than a local so tearDown can reach the test's activities. It stays null when
     * a test fails before creating a driver.
     */
    private AppDriver driver;

    /** The classrooms a test leaves open are left (onStop), so no connection of theirs outlives the test. */
    @After
    public void tearDown() {
        for (Socket socket : sockets) {
            socket.close();
        }
        if (driver != null) {
            // Stops every live-classroom activity the driver has seen, including ones already
            // finishing.
            for (android.app.Activity activity : driver.activities) {
                if (activity instanceof TutorMeetPlusPlayActivityV2) {
                    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
                }
            }
        }
    }

    private static long count(String request) {
        // Holds the list's monitor for the whole stream, which keeps out other threads that lock
        // the same list while logging requests.
        synchronized (backend.requests) {
            return backend.requests.stream().filter(request::equals).count();
        }
    }

    private static String screen(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    private static String dialogText(AppDriver driver) {
        // Fails with a readable message when no dialog is shown, instead of a null pointer in the
        // next line.
        assertNotNull("a dialog", driver.dialog());
        return AppDriver.texts(driver.dialog().getWindow().getDecorView());
    }

    /** Someone else in the classroom (the teacher, or the same parent on another phone), on the gateway the app uses. */
    private Socket join(String token, List<String> frames) throws Exception {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.path = "/v2/socket.io";
        // The entry token goes in the t query parameter, the same token the app received for this
        // classroom.
        Socket socket = IO.socket("http://" + backend.tm2.gateways.get(0).address() + "/v2/socket.io/?t=" + token, options);
        // Runs on the socket's own thread and records the first argument of each CHANNEL event as
        // text.
        socket.on("CHANNEL", args -> frames.add(String.valueOf(args[0])));
        socket.connect();
        // Added before waiting, so tearDown closes the socket even when the ready check below
        // fails.
        sockets.add(socket);
        // Polls every 50 ms for up to 5 s of wall-clock time. The first frame must contain
        // "ssid":4, which the test takes as the gateway's ready frame.
        long end = System.currentTimeMillis() + 5000;
        while (frames.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("ready", !frames.isEmpty() && frames.get(0).contains("\"ssid\":4"));
        return socket;
    }

    private static String frame(int sid, int ssid, Object body) throws Exception {
        // id, cid, ver and ts are fixed at 1; only sid, ssid and body vary. For example, frame(3,
        // 1, …) carries a chat message and frame(7, 10, …) the room state.
        return new JSONObject().put("id", 1).put("cid", 1).put("ver", 1).put("sid", sid).put("ssid", ssid).put("ts", 1).put("body", body).toString();
    }

    @Test
    public void freeLiveClassesAreListedPolledBookedAndShared() {
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        String home = screen(driver);
        assertTrue(home, home.contains("Animals Around Us") && home.contains("去上课") && home.contains("Fun with Numbers") && home.contains("立即预约"));
        // Counted before advancing time so that any later list request shows up as an increase.
        long lists = count("POST Session/CloudCourse/List");
        // Advances the paused main looper by 30 s, enough for one poll of the class list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        driver.settle(1000);
        assertTrue("polled every 30 s", count("POST Session/CloudCourse/List") > lists);

        driver.tap("homeHeadView");
        assertEquals(FreeLiveClassActivity.class, driver.current().getClass());
        String all = screen(driver);
        for (String text : new String[]{"Story Time: The Little Red Hen", "已约满", "Colors of the Rainbow", "报名已截止", "12人已报名"}) {
            assertTrue(all, all.contains(text));
        }

        driver.tap("rvLiveClass#1");
        assertEquals(FreeLiveClassDetailActivity.class, driver.current().getClass());
        String detail = screen(driver);
        assertTrue(detail, detail.contains("Fun with Numbers") && detail.contains("David Green") && detail.contains("立即预约"));
        driver.tap("btn_enter_class");
        // Booking sends exactly one booking request. The detail then shows the booked label and a
        // count of 13.
        assertEquals(1, count("POST Session/CloudCourse/bookCloundCourse"));
        detail = screen(driver);
        assertTrue(detail, detail.contains("已预约") && detail.contains("13"));
        // Shared to the first platform of the picker.
        driver.tap("iv_share");
        assertEquals(onekeyshare.ShareChannelActivity.class, driver.current().getClass());
        driver.tap("text1#0");
        assertEquals(FreeLiveClassDetailActivity.class, driver.current().getClass());
    }

    @Test
    public void aFreeLiveClassOpensTheClassroomAndASecondEntryKicksItOff() throws Exception {
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // Enters the first free class shown on the home screen.
        driver.tap("btn_enter_class#0").settle(2000);
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());
        // The classroom gets its entry token as the userId extra. The routing, child and material
        // requests are then checked against that token.
        String token = driver.current().getIntent().getStringExtra("userId");
        assertTrue(backend.requests.contains("GET v2/render/app/routing"));
        assertTrue(backend.requests.contains("GET api/v2/members/" + token + "/child"));
        assertTrue(backend.requests.contains("GET v2/milano/materials/C9001/index.json"));
        assertEquals(1, ((ViewGroup) driver.find("videoView")).getChildCount());
        assertEquals(1, ((ViewGroup) driver.find("videoView1")).getChildCount());

        // The same entry token comes in from another phone once the class has been on for a while.
        driver.settle(3500);
        // Joining with the same token is what makes the backend kick the first connection. The
        // frames list is thrown away.
        join(token, new ArrayList<>());
        driver.settle(1000);
        assertTrue(dialogText(driver).contains(driver.app.getString(R.string.exception_double_login)));
        driver.tap("tv_yes");
        // Confirming the dialog finishes the newest activity, the classroom.
        assertTrue(driver.activities.get(driver.activities.size() - 1).isFinishing());
    }

    @Test
    public void aBookedTm2LessonShowsVideoMaterialAndChatUntilTheTeacherEndsIt() throws Exception {
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // Dialogs shown before the lesson is entered are excluded from the spinner check below.
        int dialogsBefore = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        driver.tap("btn_lesson#1").settle(2000);
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());
        assertTrue(backend.requests.contains("POST Session/Common/EnterSessionInfo"));
        String token = driver.current().getIntent().getStringExtra("userId");

        // The teacher's and the child's video, the child's camera on.
        assertEquals(1, ((ViewGroup) driver.find("videoView")).getChildCount());
        assertEquals(1, ((ViewGroup) driver.find("videoView1")).getChildCount());
        assertEquals(View.GONE, driver.current().findViewById(R.id.imgDefault).getVisibility());

        // The material tab holds the whiteboard page; once it has loaded, the page is told the materials and the page to show.
        WebView whiteboard = (WebView) ((ViewGroup) driver.find("whiteboardcontainer")).getChildAt(0);
        String page = shadowOf(whiteboard).getLastLoadedUrl();
        // The whiteboard page is loaded with the entry token and hideFlip=true.
        assertTrue(page, page.endsWith("/v3/whiteboard-standalone.html?token=" + token + "&hideFlip=true"));
        // The same path fetched from the backend must be the page that defines JS_BRIDGE.
        assertTrue(fetch(backend.url() + page.substring(page.indexOf("v3/"))).contains("JS_BRIDGE"));
        // The entry's and the classroom's loading spinners go once the page has loaded.
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (android.app.Dialog dialog : shown.subList(dialogsBefore, shown.size())) {
            // Only progress dialogs are checked; any other dialog shown since entry is ignored.
            assertTrue(!(dialog instanceof android.app.ProgressDialog) || !dialog.isShowing());
        }
        assertTrue(backend.requests.contains("GET v2/milano/materials/R2026100004/index.json"));
        String js = shadowOf(whiteboard).getLastEvaluatedJavascript();
        // The last script run in the whiteboard hands native data to the page, including the
        // pageId p1.
        assertTrue(js, js.startsWith("window.JS_BRIDGE.fireEventFromNative('handleNativeData',") && js.contains("\"key\":\"pageId\",\"value\":\"p1\""));

        // Back asks first; "no" stays in the class.
        driver.back().tap("tv_no");
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());

        // The second tab title switches to the chat, which starts with three messages.
        driver.tap("txtTitle#1");
        assertEquals(View.VISIBLE, driver.find("chatView").getVisibility());
        assertEquals(3, ((RecyclerView) driver.find("recyclerViewChat")).getAdapter().getItemCount());
        String chat = screen(driver.run("scroll:recyclerViewChat#0"));
        assertTrue(chat, chat.contains("Hello everyone! Can you see me?") && chat.contains("Yes! Hello teacher!"));

        List<String> heard = new ArrayList<>();
        Socket teacher = join(backend.tm2.teacherToken("R2026100004"), heard);
        // A chat frame: sid 3, ssid 1, text body with msg_type 0.
        teacher.emit("CHANNEL", frame(3, 1, new JSONObject().put("msg", "Open your books, please.").put("msg_type", 0)));
        driver.settle(1000).run("wait:1000");
        chat = screen(driver);
        assertTrue(chat, chat.contains("David Green") && chat.contains("Open your books, please."));

        // A room-state frame: sid 7, ssid 10, whose body sets active to 0. The app answers with
        // the session-end dialog.
        teacher.emit("CHANNEL", frame(7, 10, new org.json.JSONArray().put(new JSONObject().put("key", "active").put("value", 0))));
        driver.settle(1000);
        assertTrue(dialogText(driver).contains(driver.app.getString(R.string.exception_session_end)));
    }

    @Test
    public void aTm2ReplayPlaysTheRecordingSeeksAndPauses() {
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        ActivityJumpProxy.showCourseDetailActivityV2((BaseActivity) driver.current(), "2026090002");
        // Opening the course detail and tapping its video starts the replay screen with its own
        // entry token.
        driver.settle(2000).tap("img_video").settle(3000);
        assertEquals(TutorMeetPlusPlaybackActivity.class, driver.current().getClass());
        String token = driver.current().getIntent().getStringExtra("userId");
        assertTrue(backend.requests.contains("GET api/v2/records/" + token + "/recordInfo"));
        assertTrue(backend.requests.contains("GET v2/records/" + token + "/eventLog"));
        assertEquals("25:00", AppDriver.texts(driver.find("txtTotalTime")));
        // Lets the recordings start so each video container holds its view.
        driver.run("wait:2000");
        // The teacher's and the child's own recording play.
        assertEquals(1, ((ViewGroup) driver.find("teacherVideoView")).getChildCount());
        assertEquals(1, ((ViewGroup) driver.find("studentVideoView")).getChildCount());

        driver.tap("llChat");
        SeekBar seek = (SeekBar) driver.find("playbackSeekBar");
        // 340 s is 05:40 on the replay clock.
        seekTo(driver, seek, 340);
        String chat = screen(driver);
        // The first message's time of day is the base time backend.at gives for -7200, plus 20 000
        // ms, since that message was said at 00:20.
        assertTrue(chat, chat.contains("05:40") && chat.contains("Hello! Nice to see you.") && chat.contains(time(backend.at(new JsonPrimitive(-7200)) + 20000)));
        // Said up to 05:40: at 00:20, 00:40 and 05:10.
        assertEquals(3, ((RecyclerView) driver.find("rvchat")).getAdapter().getItemCount());
        // The second page's drawing, which the log lists after the whole room stream, is drawn on that page.
        WebView whiteboard = (WebView) ((ViewGroup) driver.find("tmpluswhiteboardView")).getChildAt(0);
        String js = shadowOf(whiteboard).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"shape\":\"line\""));

        // Seeking back to 30 s leaves only the message said at 00:20.
        seekTo(driver, seek, 30);
        assertEquals(1, ((RecyclerView) driver.find("rvchat")).getAdapter().getItemCount());

        // The first tap pauses and shows the playping drawable; the second tap resumes and shows
        // shape again.
        driver.tap("playOrPauseButtonv2");
        assertEquals(R.drawable.playping, shadowOf(((android.widget.ImageView) driver.find("playOrPauseButtonv2")).getDrawable()).getCreatedFromResId());
        driver.tap("playOrPauseButtonv2");
        assertEquals(R.drawable.shape, shadowOf(((android.widget.ImageView) driver.find("playOrPauseButtonv2")).getDrawable()).getCreatedFromResId());
    }

    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads the whole response body as UTF-8 text; the stream is closed by
            // try-with-resources.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A time of day as the chat shows it. */
    private static String time(long millis) {
        // Formatted on a 24-hour clock in the JVM's default time zone.
        return new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(millis / 1000 * 1000));
    }

    /** The user drags the seek bar's thumb to a time (seconds from the start) and lets go. */
    private static void seekTo(AppDriver driver, SeekBar seek, int seconds) {
        // Calls the bar's listener around setProgress so the activity sees a drag that starts and
        // ends, not only a progress change.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        // Progress is in milliseconds: 340 s becomes 340000.
        seek.setProgress(seconds * 1000);
        listener.onStopTrackingTouch(seek);
        driver.settle(1000);
    }
}
