package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obleno.common.data.NextSessionData;
import com.ralbevo.vipmobile.phone.app.business.evaluationAfterClass.EvaluationAfterClassActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.TutorSessionRoomActivity;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.selmelia.sessionroomlibrary.base.SessionRoomBaseActivity;
import com.selmelia.sessionroommodule.Connection;
import com.selmelia.whiteboardmodule.Components.WbImageView;
import com.selmelia.whiteboardmodule.Whiteboard;
import com.smaxe.uv.client.rtmp.NetConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The RTMP classroom: entering a booked lesson, power-session check-in, replaying a recording, screenshot share. */
@RunWith(RobolectricTestRunner.class)
public class RtmpRoomJobsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        AppDriver.loggedOut();
    }

    @After
    public void clearRequests() {
        backend.requests.clear();
    }

    /** A booked lesson as the booked-lessons list holds it (start and end from sessions.json). */
    private static BookedCourseData.Data booked(String sessionSn, String materialSn, long startMinutes, long length) {
        BookedCourseData.Data data = new BookedCourseData.Data();
        data.setSessionSn(sessionSn);
        data.setMaterialSn(materialSn);
        data.setStartTime(backend.started + startMinutes * 60000);
        data.setEndTime(backend.started + (startMinutes + length) * 60000);
        return data;
    }

    private static String text(AppDriver driver, String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }

    /** The room's RTMP calls to its server, in order. */
    private static List<String> calls(Activity room) throws Exception {
        Field field = SessionRoomBaseActivity.class.getDeclaredField("connection");
        field.setAccessible(true);
        NetConnection netConnection = ((Connection) field.get(room)).netConnection;
        synchronized (netConnection.calls) {
            return new ArrayList<>(netConnection.calls);
        }
    }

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
    public void bookedLessonOpensTheRoomWithTheMaterialPagesAndLeavingDuringTheLessonOffersNoEvaluation() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        LessonUtils.enterRoom(driver.current(), booked("2026100003", "30001", 5, 25));
        driver.settle(3000);

        Activity room = driver.current();
        assertEquals(TutorSessionRoomActivity.class, room.getClass());
        for (String call : new String[]{"POST Session/Common/EnterSessionInfo", "GET tutormeet/config/tutormeet_init.txt",
                "POST tutormeetweb/login.do", "POST session/1/customerAttend", "POST aftersession/1/getmaterialurl"}) {
            assertTrue(call, backend.requests.contains(call));
        }
        assertTrue(backend.rtmp.lesson("2026100003").get("attended").getAsBoolean());
        assertEquals(View.VISIBLE, driver.find("consultantVideoView").getVisibility());
        assertEquals(View.VISIBLE, driver.find("userVideoView").getVisibility());
        assertEquals("1", text(driver, "nowPageTextView"));
        assertEquals("6", text(driver, "allPageTextView"));
        assertTrue(pictures(room), pictures(room).contains("materialSn=30001&name=p1.png"));

        driver.tap("fowardButton").tap("fowardButton");
        assertEquals("3", text(driver, "nowPageTextView"));
        assertTrue(pictures(room), pictures(room).contains("name=p3.png"));
        driver.tap("backButton");
        assertEquals("2", text(driver, "nowPageTextView"));
        assertTrue(calls(room).contains("gotoPrePageFromClient []"));

        // A parent watches: the chat shows, without the input row.
        driver.tap("iv_chat");
        assertNotNull(driver.find("chatListView"));
        assertTrue(driver.findAll("chatEditText").isEmpty());
        driver.tap("iv_cancel");

        driver.tap("iv_back");
        String dialog = AppDriver.texts(driver.dialog().getWindow().getDecorView());
        assertFalse(dialog, dialog.contains("评价"));
        driver.tap("tv_yes");
        assertTrue(room.isFinishing());
    }
}
