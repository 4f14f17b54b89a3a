/*
 * Robolectric tests that drive the app through AppDriver against the shared backend fixture to
 * check the RTMP session room: entering a booked lesson, a student's chat and mic, a power-session
 * check-in, seeking a recording, the guest replay limit and a replay screenshot's upload. The
 * helpers feed every test. One makes a hidden bar control visible before tapping it, one copies
 * the room's own RTMP call log out of its private connection, and one lists the whiteboard's
 * pictures. Assertions then compare backend.requests entries, written as "METHOD path", backend
 * lesson state and the room's views.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obleno.common.data.NextSessionData;
import com.ralbevo.core.databean.IntentFilterAct;
import com.ralbevo.vipmobile.phone.app.business.screenshare.ScreenShareActivity;
import com.obleno.common.data.VideoInfoData;
import com.ralbevo.vipmobile.phone.app.business.evaluationAfterClass.EvaluationAfterClassActivity;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.PlayBackRoomController;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.TutorSessionRoomActivity;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.selmelia.business.module.screenShots.IScreenshotCallBack;
import com.selmelia.sessionroomlibrary.ScreenshotShareManager;
import com.selmelia.sessionroomlibrary.SessionRoomActivity;
import com.selmelia.sessionroomlibrary.base.SessionRoomBaseActivity;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.sessionroommodule.Utils;
import com.selmelia.whiteboardmodule.Components.WbImageView;
import com.selmelia.whiteboardmodule.Whiteboard;
import com.smaxe.uv.client.rtmp.NetConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


/** The RTMP classroom: entering a booked lesson, power-session check-in, replaying a recording, screenshot share. */
@RunWith(RobolectricTestRunner.class)
public class RtmpRoomJobsTest extends JobsTestBase {

    /** The room's bars hide themselves after 5 s without taps; a tap on the room shows them again. */
    private static View shown(AppDriver driver, String idName) {
        // An empty result means the bars have auto-hidden. Tapping the root only in that case
        // leaves bars that are already up untouched.
        if (driver.findAll(idName).isEmpty()) {
            driver.tap("rl_rootView");
        }
        return driver.find(idName);
    }

    /**
     * Every tap on a bar button goes through here, so the auto-hide cannot make the tap miss its
     * target.
     */
    private static void control(AppDriver driver, String idName) {
        shown(driver, idName);
        driver.tap(idName);
    }

    private static String text(AppDriver driver, String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }

    /** The room's RTMP calls to its server, in order. */
    private static List<String> calls(Activity room) throws Exception {
        // getDeclaredField does not search superclasses, so the field is looked up on
        // SessionRoomBaseActivity, which declares it, rather than on the room's runtime class.
        Field field = SessionRoomBaseActivity.class.getDeclaredField("connection");
        field.setAccessible(true);
        NetConnection netConnection = ((Connection) field.get(room)).netConnection;
        // The copy is made while holding the list's monitor, so a writer locking the same list
        // cannot append mid-copy. Callers then run contains and toString on the copy without the
        // lock.
        synchronized (netConnection.calls) {
            return new ArrayList<>(netConnection.calls);
        }
    }

    /**
     * Each WbImageView that is a direct child of the whiteboard adds "shapeType:imgUrl ". An item
     * of shape type 2 with no url adds "2:null ", which the replay test looks for.
     */
    private static String pictures(Activity room) {
        Whiteboard whiteboard = findWhiteboard(room.getWindow().getDecorView());
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < whiteboard.getChildCount(); i++) {
            if (whiteboard.getChildAt(i) instanceof WbImageView) {
                WbImageView item = (WbImageView) whiteboard.getChildAt(i);
                urls.append(item.item.shapeType).append(":").append(item.item.imgUrl).append(" ");
            }
        }
        return urls.toString();
    }

    /**
     * A depth-first search in child order that returns the first Whiteboard it meets, or null when
     * the tree has none.
     */
    private static Whiteboard findWhiteboard(View view) {
        if (view instanceof Whiteboard) {
            return (Whiteboard) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Whiteboard found = findWhiteboard(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bookedLessonOpensTheRoomWithTheMaterialPagesForTheWatchingParent() throws Exception {
        // My lessons: the lesson running now (TM2) first, then this RTMP lesson with its "enter" button.
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com").tap("layoutView#2").settle(2000);
        // A room login that cannot be read (an empty room type) shows the error, and no room opens.
        backend.rtmp.data.addProperty("roomType", "");
        // The "#1" suffix picks the second match, the RTMP lesson's enter button after the running
        // TM2 lesson.
        driver.tap("tv_action1#1").settle(3000);
        assertFalse(driver.current() instanceof TutorSessionRoomActivity);
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("系统异常"));
        driver.dialog().dismiss();
        // Gson's addProperty replaces the existing "roomType", so the same lesson becomes
        // enterable on the second tap.
        backend.rtmp.data.addProperty("roomType", 20);
        driver.tap("tv_action1#1").settle(3000);

        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());
        // Only membership in backend.requests is checked, not the order of the calls.
        for (String call : new String[]{"POST Session/Common/EnterSessionInfo", "GET tutormeet/config/tutormeet_init.txt",
                "POST tutormeetweb/login.do", "POST session/1/customerAttend", "POST aftersession/1/getmaterialurl"}) {
            assertTrue(call, backend.requests.contains(call));
        }
        // The customerAttend call is what marks the lesson as attended in the backend's lesson
        // data.
        assertTrue(backend.lessonsArea.lesson("2026100003").get("attended").getAsBoolean());
        assertFalse("no check-in without power sessions", backend.requests.contains("POST session/1/checkin"));
        assertEquals(View.VISIBLE, driver.find("consultantVideoView").getVisibility());
        assertEquals(View.VISIBLE, driver.find("userVideoView").getVisibility());
        // The room starts on page 1 of the material's 6, with p1.png as the first whiteboard
        // picture.
        assertEquals("1", text(driver, "nowPageTextView"));
        assertEquals("6", text(driver, "allPageTextView"));
        assertTrue(pictures(room), pictures(room).contains("materialSn=30001&name=p1.png"));

        // Two forward taps move from page 1 to page 3, and one back tap returns to 2. The back tap
        // is the one that sends gotoPrePageFromClient, logged with an empty argument list as "[]".
        control(driver, "fowardButton");
        control(driver, "fowardButton");
        assertEquals("3", text(driver, "nowPageTextView"));
        assertTrue(pictures(room), pictures(room).contains("name=p3.png"));
        control(driver, "backButton");
        assertEquals("2", text(driver, "nowPageTextView"));
        assertTrue(calls(room).contains("gotoPrePageFromClient []"));

        // A parent watches: the chat shows, without the input row.
        control(driver, "iv_chat");
        // The chat list is present, but chatEditText is not, so a watching parent can read and not
        // write.
        assertNotNull(driver.find("chatListView"));
        assertTrue(driver.findAll("chatEditText").isEmpty());
        driver.tap("iv_cancel");

        // A watching parent leaves through a plain confirmation.
        control(driver, "iv_back");
        String dialog = AppDriver.texts(driver.dialog().getWindow().getDecorView());
        assertFalse(dialog, dialog.contains("评价课程"));
        driver.tap("tv_yes");
        assertTrue(room.isFinishing());
    }

    /** The student's room (a lesson entered without a watching parent): chat, quick phrases, members and mic, leaving. */
    @Test
    public void studentChatsWithTheConsultantAndMutesTheMicFromTheMembers() throws Exception {
        // The room is opened straight through SessionRoomControl with the lesson and material
        // numbers, skipping the lesson list. The lesson begins 30 minutes after the backend
        // started, so it is still under way.
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        new SessionRoomControl((BaseActivity) driver.current()).enterSessionRoom("2026100003", "30001", false,
                backend.started + 30 * 60000, "");
        driver.settle(3000);
        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());

        control(driver, "iv_chat");
        EditText input = (EditText) driver.find("chatEditText");
        input.setText("Hello teacher");
        // The Done editor action is what sends the typed text, which the room logs as
        // chatMsgFromClient.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The quick-phrase list's second entry goes out as talkToConsultantFromClient, with 2 and
        // the phrase as its arguments.
        driver.tap("iv_always").tap("lv_always#1");
        assertTrue(calls(room).toString(), calls(room).contains("chatMsgFromClient [Hello teacher]"));
        assertTrue(calls(room).toString(), calls(room).contains("talkToConsultantFromClient [2, Could you speak more slowly, please?]"));
        driver.tap("iv_cancel");

        control(driver, "iv_member");
        SeekBar mine = (SeekBar) driver.find("volumeSeekBar");
        assertTrue(mine.isEnabled());
        // setProgress alone only reaches onProgressChanged, so onStopTrackingTouch is called by
        // hand as a finished drag would. Dropping the own volume to 0 sets isMute and sends
        // micStateFromClient [false].
        mine.setProgress(0);
        shadowOf(mine).getOnSeekBarChangeListener().onStopTrackingTouch(mine);
        driver.settle(500);
        assertTrue(((SessionRoomBaseActivity) room).isMute);
        assertTrue(calls(room).toString(), calls(room).contains("micStateFromClient [false]"));

        // Turned with the members open, the room comes back and the list, which has no connection, closes.
        driver.rotate();
        room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());
        assertTrue(driver.findAll("volumeSeekBar").isEmpty());

        // Leaving during the lesson only asks; once the lesson's end has passed it offers the evaluation.
        control(driver, "iv_back");
        String dialog = AppDriver.texts(driver.dialog().getWindow().getDecorView());
        assertFalse(dialog, dialog.contains("评价课程"));
        driver.tap("tv_yes");
        assertTrue(room.isFinishing());
        // A second room is built from a copy of the intent whose sessionBeginDateTS is one second
        // in the past. Adding it to driver.activities makes it the current screen.
        Intent ended = new Intent(room.getIntent()).putExtra("sessionBeginDateTS", System.currentTimeMillis() - 1000);
        driver.activities.add(Robolectric.buildActivity(TutorSessionRoomActivity.class, ended).setup().get());
        driver.settle(2000);
        control(driver, "iv_back");
        dialog = AppDriver.texts(driver.dialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("评价课程"));
        // In that dialog tv_no leads to the evaluation, which receives the session number under
        // KEY_EVALUATION_SN_DATA.
        driver.tap("tv_no");
        assertEquals(EvaluationAfterClassActivity.class, driver.current().getClass());
        assertEquals("2026100003", driver.current().getIntent().getStringExtra("KEY_EVALUATION_SN_DATA"));
    }

    @Test
    public void powerSessionChecksInOnEnteringAndKeepsTheNextSession() throws Exception {
        // The home page's lesson card (the booked list offers "enter" on its first lesson only for TM+ lessons).
        AppDriver driver = new AppDriver(false).mainScreenAs("power@example.com").settle(2000);
        // The home card's button enters the room, and entering fetches the next session through
        // getnextsession.
        driver.tap("btn_lesson").settle(3000);
        assertEquals(TutorSessionRoomActivity.class, driver.current().getClass());
        assertTrue(backend.requests.contains("POST session/1/getnextsession"));
        assertTrue(backend.lessonsArea.lesson("2026100501").get("checkedIn").getAsBoolean());
        // NextSessionData.read loads what the app stored. The stored next session is this lesson,
        // beginning 3 minutes after the backend started.
        NextSessionData next = new NextSessionData();
        next.read(driver.app);
        assertEquals("2026100501", next.getSessionSn());
        assertEquals(backend.started + 3 * 60000, next.getSessionBeginTime());
    }

    /** The chat list's messages, "name: text" each. */
    private static String chat(AppDriver driver) {
        // The text is built from the adapter's items, not the visible rows, so messages scrolled
        // out of view still count. An empty list gives "".
        ListView list = (ListView) driver.find("chatListView");
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Utils.ChatMessage message = (Utils.ChatMessage) list.getAdapter().getItem(i);
            messages.append(message.name).append(": ").append(message.msg).append("\n");
        }
        return messages.toString();
    }

    /**
     * The call sequence mimics a user drag: start tracking, set the progress, stop tracking. The
     * 1.5 s settle gives the replay time to rebuild its state for the new position.
     */
    private static void seek(AppDriver driver, int seconds) {
        SeekBar bar = (SeekBar) shown(driver, "playbackSeekBar");
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(seconds);
        listener.onStopTrackingTouch(bar);
        driver.settle(1500);
    }

    /** Signs in and opens the past RTMP lesson's recording as its review row does (PlayBackRoomController, video source 1). */
    private static AppDriver replay() {
        // The review row's data is filled in by hand, with session type 1, and handed to
        // PlayBackRoomController.startRecord as the row's tap would.
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        VideoInfoData row = new VideoInfoData();
        row.setSessionSn("2026090001");
        row.setMaterialSn("30001");
        row.setConsultantName("Jessica Brown");
        row.setClassStartTime("09:30");
        row.setSessionType(1);
        new PlayBackRoomController((BaseActivity) driver.current()).startRecord(row);
        return driver.settle(3000);
    }

    /** A past lesson's recording from its review row. */
    @Test
    public void recordingReplaysTheWhiteboardAndChatOfTheEventLogAsItIsSeeked() throws Exception {
        AppDriver driver = replay();

        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());
        // The video URL, the recording and the material are each fetched before the room shows,
        // and the recording and material come from the backend's rtmp paths.
        for (String call : new String[]{"GET aftersession/2/getVideoUrl", "POST aftersession/1/getrecordingurl", "GET rtmp/recording",
                "POST aftersession/1/getmaterialurl", "GET rtmp/material"}) {
            assertTrue(call, backend.requests.contains(call));
        }
        // On opening, the time text reads 00:25:00, the whiteboard shows the first page and the
        // chat is empty.
        assertEquals("00:25:00", text(driver, "timeTextView"));
        assertTrue(pictures(room), pictures(room).contains("name=p1.png"));
        control(driver, "ll_chat");
        assertEquals("", chat(driver));

        // Seeking forward to 330 replays the event log up to that point, adding both chat lines,
        // the p2.png page and the url-less shape.
        seek(driver, 330);
        assertEquals(330, ((SeekBar) shown(driver, "playbackSeekBar")).getProgress());
        assertTrue(chat(driver), chat(driver).contains("Hello Tom! Nice to see you.") && chat(driver).contains("It is a square."));
        assertTrue(pictures(room), pictures(room).contains("name=p2.png") && pictures(room).contains("2:null"));
        // Seeking back to 100 removes the later chat line and the shape and restores p1.png. The
        // state is rebuilt for the new position in both directions, not only appended to.
        seek(driver, 100);
        assertTrue(chat(driver), chat(driver).contains("Hello Jessica Brown!") && !chat(driver).contains("square"));
        assertTrue(pictures(room), pictures(room).contains("name=p1.png") && !pictures(room).contains("2:null"));

        // Each tap on the same button flips isPause, so two taps return to playing.
        control(driver, "playOrPauseButton");
        assertTrue(((SessionRoomBaseActivity) room).isPause);
        control(driver, "playOrPauseButton");
        assertFalse(((SessionRoomBaseActivity) room).isPause);
        // The capture button pauses the replay and asks the system for the screen-capture consent.
        control(driver, "imgCapture");
        assertTrue(((SessionRoomBaseActivity) room).isPause);
        assertTrue(driver.log.get(driver.log.size() - 1), driver.log.get(driver.log.size() - 1).contains("MediaProjectionPermissionActivity"));
        control(driver, "playOrPauseButton");
        // Signed in, the replay goes on past 15 minutes.
        ((TutorSessionRoomActivity) room).updateTimer(901);
        driver.settle(500);
        assertTrue(driver.findAll("loginButton").isEmpty());
    }

    /** An open class of the home feed watched without an account stops after 15 minutes. */
    @Test
    public void guestReplayStopsAfterFifteenMinutesWithTheLoginPrompt() throws Exception {
        // The home feed's open classes are its second class list.
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_skip").tap("rvClass#1#0").settle(3000);
        TutorSessionRoomActivity room = (TutorSessionRoomActivity) driver.current();
        assertTrue(backend.requests.contains("POST freesession/1/getDetail"));
        assertEquals("00:45:00", text(driver, "timeTextView"));
        assertTrue(pictures(room), pictures(room).contains("name=p1.png"));

        // The limit is exactly 900: at 900 no prompt shows, and at 901 the login button appears.
        room.updateTimer(900);
        driver.settle(500);
        assertTrue(driver.findAll("loginButton").isEmpty());
        room.updateTimer(901);
        driver.settle(500);
        assertFalse(driver.findAll("loginButton").isEmpty());
        // The prompt's close button ends the replay by finishing the room.
        driver.tap("closeButton");
        assertTrue(room.isFinishing());
    }

    /** From the start: the lessons tab's past lessons, the newest one's course detail, its replay, the capture button. */
    @Test
    public void screenshotOfAPastLessonsReplayIsUploadedForItsSharePage() throws Exception {
        // The lessons tab's second tab holds the past lessons, and its first row is the newest,
        // session 2026090006.
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com").tap("layoutView#2").tap("tl_lessons#1");
        driver.tap("rv_review_course_content#0").settle(2000);
        assertEquals("2026090006", driver.current().getIntent().getStringExtra("session"));
        // Its session info names no video file, so the replay comes from its recording (getVideoUrl, video source 1).
        driver.tap("img_video").settle(3000);
        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());
        assertTrue(backend.requests.contains("GET aftersession/2/getVideoUrl"));
        control(driver, "imgCapture");
        assertTrue(driver.log.get(driver.log.size() - 1), driver.log.get(driver.log.size() - 1).contains("MediaProjectionPermissionActivity"));
        // The frame itself comes from the device's display (MediaProjection, which Robolectric lacks): the screen is
        // saved and handed to the capture's callback, which opens the share screen with the picture and the session.
        File shot = new File(room.getExternalFilesDir(null), "capture.png");
        // driver.screenshot writes the current screen to the file, which stands in for the frame
        // MediaProjection would produce.
        driver.screenshot(shot);
        // The manager is a private field of SessionRoomActivity, and its callback a private field
        // of the manager. Calling onScreenStop with the file's path and Uri takes the same route
        // as a finished capture.
        Field manager = SessionRoomActivity.class.getDeclaredField("screenshotShareManager");
        manager.setAccessible(true);
        Field callback = ScreenshotShareManager.class.getDeclaredField("screenshotCallBack");
        callback.setAccessible(true);
        ((IScreenshotCallBack) callback.get(manager.get(room))).onScreenStop(shot.getPath(), Uri.fromFile(shot));
        driver.settle(1000);
        // The callback opens ScreenShareActivity, passing the session number under the
        // screen-session key.
        ScreenShareActivity share = (ScreenShareActivity) driver.current();
        assertEquals("2026090006", share.getIntent().getStringExtra(IntentFilterAct.Companion.getScreenSessionKey()));

        EditText title = (EditText) driver.find("et_share_title");
        title.setText("Tom in class");
        // The Done action on the title starts the Base64 upload. Exactly one file must reach the
        // backend.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle(2000);
        assertTrue(backend.requests.contains("POST System/File/UploadBase64File"));
        assertEquals(1, backend.rtmp.uploads.size());
        String id = backend.rtmp.uploads.keySet().iterator().next();
        byte[] png = backend.rtmp.uploads.get(id);
        // Decoding the uploaded bytes proves a real image arrived. The share screen then keeps the
        // backend's rtmp/upload URL with the upload's id.
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        assertTrue(share.isUploadSuccess());
        assertEquals(backend.url() + "rtmp/upload?id=" + id, share.getFileUrl());
    }
}
