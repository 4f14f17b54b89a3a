/*
 * Drives the lessons tab through AppDriver against the shared backend replacement, then checks
 * both the screens and the backend's stored state. Small helpers count logged requests, look up
 * seeded sessions by serial, rebuild a row's displayed time with LessonUtils, and force a
 * RecyclerView to lay out every row so a row can be found by its text. Each test signs in with
 * mainScreenAs, taps views, lets the main looper settle, and asserts on the current activity, its
 * intent extras, dialog texts and the request log. Because every test starts logged out, each
 * begins from a fresh main screen.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selmelia.tutormeetcloud.play.TutorMeetPlusPlayActivityV2;
import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.CourseDetailNewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.immediatelySession.ImmediatelySessionActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.BookedCourseDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.TutorSessionRoomActivity;
import com.ralbevo.vipmobile.phone.app.business.web.WonderfulReviewWebAct;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;


/** The lessons tab from the app's start: booked lessons, the booked-lesson detail, past lessons, the immediate session. */
@RunWith(RobolectricTestRunner.class)
public class LessonsJobsTest extends JobsTestBase {

    /**
     * Counts exact matches of a "METHOD path" string, for example two identical POSTs give 2. The
     * loop holds the list's lock, so appends made under that same lock cannot interleave with the
     * iteration.
     */
    private static int count(String request) {
        synchronized (backend.requests) {
            int n = 0;
            for (String r : backend.requests) {
                n += r.equals(request) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Linear search of the backend's seeded sessions by sessionSn. It returns null once the
     * backend has removed the lesson, and the cancel steps use that as proof of deletion.
     */
    private static JsonObject lesson(String sessionSn) {
        for (JsonElement e : backend.lessons.getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("sessionSn").getAsString().equals(sessionSn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Collects every session whose clientSn matches, in the backend array's order, so index 3 is
     * that client's fourth session.
     */
    private static List<JsonObject> lessonsOf(String clientSn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : backend.lessons.getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("clientSn").getAsString().equals(clientSn)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A lesson's time as its row shows it. */
    private static String timeOf(String sessionSn) {
        JsonObject lesson = lesson(sessionSn);
        // The start is read as epoch milliseconds and length as minutes, so a 25-minute lesson
        // ends 25 × 60000 = 1,500,000 ms later. The formatted range is the text the row search
        // matches. This throws if the lesson has already been removed, because lesson returns
        // null.
        long start = backend.at(lesson.get("start"));
        return LessonUtils.getMMddHHmmstr(RuntimeEnvironment.getApplication(), start, start + lesson.get("length").getAsLong() * 60000);
    }

    /** Taps the bottom tab named "我的课程". */
    private static AppDriver lessonsTab(AppDriver driver) {
        // Finds the tab by its label instead of a fixed position, then taps the matching child
        // through the driver's "id#index" form.
        ViewGroup tabs = (ViewGroup) driver.find("layoutView");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppDriver.texts(tabs.getChildAt(i)).contains("我的课程")) {
                return driver.tap("layoutView#" + i);
            }
        }
        // Fails the test outright when no bottom tab carries the label.
        throw new AssertionError("no lessons tab");
    }

    /** The row of a list that shows the given text, with every row of the list laid out. */
    private static View row(AppDriver driver, String listId, String text) {
        RecyclerView list = (RecyclerView) driver.find(listId);
        int width = list.getWidth();
        // Measures at the list's own width but a 20000 px height and lays it out at that size, so
        // the RecyclerView binds every row rather than only the visible ones. Without this, rows
        // past the visible area would not be children and the search would miss them.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Null means no row shows the text; the cancel steps assert exactly that.
        return null;
    }

    private static String shown(View view, int id) {
        View child = view.findViewById(id);
        // A hidden view reads as an empty string, so asserting "" checks that an action is not
        // offered at all.
        return child.getVisibility() == View.VISIBLE ? ((TextView) child).getText().toString() : "";
    }

    private static void click(AppDriver driver, View view) {
        // Clicks views found inside rows, which the driver's id lookup cannot address. It then
        // settles so the click's requests and activity starts finish before the next assertion.
        view.performClick();
        driver.settle(1000);
    }

    private static String screen(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    private static String dialog(AppDriver driver) {
        // Fails with a readable message when no dialog is showing, instead of a
        // NullPointerException on the next line.
        assertNotNull("a dialog", driver.dialog());
        return AppDriver.texts(driver.dialog().getWindow().getDecorView());
    }

    @Test
    public void bookedLessonsShowTheirActionsPollAndCancelOneOrAWeeklySeries() throws Exception {
        // Signs in as the seeded parent account; the booked list loads while the tab opens.
        AppDriver driver = lessonsTab(new AppDriver(false).mainScreenAs("mama@example.com"));
        assertTrue(screen(driver).contains("正在上课"));
        // The loop plan: the link and its guide, shown once.
        assertEquals(View.VISIBLE, driver.find("tv_look_loop_plan").getVisibility());
        assertTrue(screen(driver).contains("点击这里查看您的循环课计划"));
        driver.tap("tv_look_loop_plan");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        WebViewData plan = driver.current().getIntent().getParcelableExtra(WebViewData.WEBVIEW_KEY);
        // The plan link points at the backend's own page, which lets the test fetch it directly
        // below.
        assertEquals(backend.url() + "h5/loopplan", plan.getUri());
        // The weekly lessons, not the single ones.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Compares starts formatted to the minute: the weekly lesson's start must appear in the
        // page and the single lesson's must not.
        String html = PushWebJobsTest.fetch(plan.getUri());
        assertTrue(html, html.contains(minute.format(backend.at(lesson("2026100001").get("start"))))
                && !html.contains(minute.format(backend.at(lesson("2026100002").get("start")))));
        driver.back();

        // Rows are located by their displayed time range, so each seeded lesson needs a distinct
        // time on the list. A running lesson offers only entering; a later one offers preview and
        // cancel.
        View running = row(driver, "rl_lesson", timeOf("2026100004"));
        assertEquals("进入教室", shown(running, R.id.tv_action1));
        assertEquals("", shown(running, R.id.tv_action2));
        View tomorrow = row(driver, "rl_lesson", timeOf("2026100002"));
        assertEquals("预习课程", shown(tomorrow, R.id.tv_action1));
        assertEquals("取消课程", shown(tomorrow, R.id.tv_action2));
        // The loop icon marks the row of a lesson that belongs to a weekly series.
        assertEquals(View.VISIBLE, row(driver, "rl_lesson", timeOf("2026100001")).findViewById(R.id.iv_loop_book).getVisibility());

        // The list asks again every 15 s.
        int queries = count("POST Session/Common/QueryReservedClassRecords");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        driver.settle(1000);
        assertTrue(count("POST Session/Common/QueryReservedClassRecords") > queries);

        // Entering a running lesson asks EnterSessionInfo exactly once before the play activity
        // opens. Finishing it and settling returns to the list for the next click.
        click(driver, row(driver, "rl_lesson", timeOf("2026100004")).findViewById(R.id.tv_action1));
        assertEquals(1, count("POST Session/Common/EnterSessionInfo"));
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());
        driver.current().finish();
        driver.settle(500);
        click(driver, row(driver, "rl_lesson", timeOf("2026100002")).findViewById(R.id.tv_action1));
        assertEquals(MaterialWordPreviewActivity.class, driver.current().getClass());
        driver.current().finish();
        driver.settle(500);

        // A single lesson: confirm, and it is gone.
        String tomorrowTime = timeOf("2026100002");
        click(driver, row(driver, "rl_lesson", tomorrowTime).findViewById(R.id.tv_action2));
        assertTrue(dialog(driver).contains("取消本次课程"));
        driver.tap("picker_submit");
        assertNull(lesson("2026100002"));
        assertNull(row(driver, "rl_lesson", tomorrowTime));

        // A weekly lesson: choose the whole series, confirm, and both weeks are gone.
        String weeklyTime = timeOf("2026100001");
        // The first dialog offers cancelling only this occurrence. Its cancel button leads on to
        // the series dialog, whose submit cancels the whole series, and a result dialog follows.
        click(driver, row(driver, "rl_lesson", weeklyTime).findViewById(R.id.tv_action2));
        assertTrue(dialog(driver).contains("只取消本次"));
        driver.tap("picker_cancel");
        assertTrue(dialog(driver).contains("连续排课"));
        driver.tap("picker_submit");
        assertTrue(dialog(driver).contains("连续排课已取消"));
        // Both the tapped lesson and the other lesson of its series leave the backend. An
        // unrelated lesson stays listed, showing that only the series was removed.
        assertNull(lesson("2026100001"));
        assertNull(lesson("2026100006"));
        assertNull(row(driver, "rl_lesson", weeklyTime));
        assertNotNull(row(driver, "rl_lesson", timeOf("2026100005")));
    }

    @Test
    public void oxfordLessonsAreRescheduledMissedOnesRebookedAndAttendedOnesReviewed() {
        // Signs in as the second seeded learner, whose tab loads a different plan.
        AppDriver driver = lessonsTab(new AppDriver(false).mainScreenAs("oxford@example.com"));
        // An Oxford learner's tab asks for the study plan (with a booked Oxford lesson, it needs nothing).
        assertEquals(1, count("POST OxfordLesson/StudyPlan/StudyPlanConfigInfo"));
        View oxford = row(driver, "rl_lesson", timeOf("2026110001"));
        assertEquals("预习课程", shown(oxford, R.id.tv_action1));
        // The change link opens the reschedule picker for this booked lesson.
        click(driver, oxford.findViewById(R.id.tv_change));
        // The second time of the first bookable day.
        driver.tap("gv_time#1").tap("btn_ok");
        assertTrue(dialog(driver).contains("调课成功"));
        driver.tap("tv_ok");
        // The expected new start is tomorrow at 10:00 local time, compared to the second so that
        // date, hour and minute must all match the backend's stored value.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String ten = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 10:00:00";
        long moved = backend.at(lesson("2026110001").get("start"));
        assertEquals(ten, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(moved)));
        // The row is found again under its new time range, so the list was refreshed after the
        // move.
        assertNotNull(row(driver, "rl_lesson", timeOf("2026110001")));

        // The second tab entry switches the page to past lessons.
        driver.tap("tl_lessons#1");
        // Past rows are found by lesson title; this one shows the make-up button because it was
        // missed.
        View missed = row(driver, "rv_review_course_content", "我的家人");
        assertEquals(View.VISIBLE, missed.findViewById(R.id.btn_missed_lesson).getVisibility());
        click(driver, missed.findViewById(R.id.btn_missed_lesson));
        // 10:00 is taken now: the second free time is 11:00.
        driver.tap("gv_time#1").tap("btn_ok");
        assertTrue(dialog(driver).contains("补课预约成功"));
        driver.tap("tv_ok");
        // That client now has four sessions, with the make-up lesson last in the array. It starts
        // one hour (3,600,000 ms) after the rescheduled lesson, since the earlier slot is taken.
        List<JsonObject> lessons = lessonsOf("10110");
        assertEquals(4, lessons.size());
        assertEquals(moved + 3600000, backend.at(lessons.get(3).get("start")));

        View attended = row(driver, "rv_review_course_content", "颜色和形状");
        // The review button opens the review web page, whose address must carry the consultant
        // serial and the attended lesson's sessionSn.
        click(driver, attended.findViewById(R.id.btn_wonderful_review));
        assertEquals(WonderfulReviewWebAct.class, driver.current().getClass());
        WebViewData page = driver.current().getIntent().getParcelableExtra(WebViewData.WEBVIEW_KEY);
        assertTrue(page.getUri(), page.getUri().startsWith(backend.url() + "h5/oxford/review?consultantSn=5001")
                && page.getUri().contains("sessionSn=2026110003"));
    }

    @Test
    public void bookedLessonDetailShowsTheLessonFollowsTheConsultantSharesAndEnters() {
        AppDriver driver = lessonsTab(new AppDriver(false).mainScreenAs("mama@example.com"));
        // Tapping a row itself, rather than an action, opens the booked-lesson detail.
        click(driver, row(driver, "rl_lesson", timeOf("2026100005")));
        assertEquals(BookedCourseDetailActivity.class, driver.current().getClass());
        String shown = screen(driver);
        // The title, the consultant's name and the same time range as the list must all appear on
        // the detail screen.
        assertTrue(shown, shown.contains("颜色和形状") && shown.contains("David Green") && shown.contains(timeOf("2026100005")));
        assertEquals("关注", ((TextView) driver.find("tv_attend_cls")).getText().toString());

        // Following is immediate and is recorded in the backend's follows map, keyed by client
        // serial and holding consultant serials.
        driver.tap("lly_focus");
        assertEquals("已关注", ((TextView) driver.find("tv_attend_cls")).getText().toString());
        assertTrue(backend.lessonsArea.follows.get("10001").contains("5002"));
        // Unfollowing asks for confirmation first; only the submit button clears the label and the
        // backend entry.
        driver.tap("lly_focus");
        assertTrue(dialog(driver).contains("确定取消关注该顾问吗？"));
        driver.tap("picker_submit");
        assertEquals("关注", ((TextView) driver.find("tv_attend_cls")).getText().toString());
        assertFalse(backend.lessonsArea.follows.get("10001").contains("5002"));

        // Sharing: the first time a guide shows; the share picture is handed on from the assets.
        assertEquals(View.VISIBLE, driver.find("guide").getVisibility());
        // The tap on the guide dismisses it before the share icon is tapped.
        driver.tap("guide").tap("iv_share");
        // Checks for a non-empty file of that name in the app's files directory, proving the
        // picture was written.
        assertTrue(new File(driver.current().getFilesDir(), "lessonshare.png").length() > 0);

        driver.back().back(); // the share picker, then the lesson
        // For a lesson already running, the detail shows an enter area. The count is exactly 1
        // because the request log was cleared after the earlier test.
        click(driver, row(driver, "rl_lesson", timeOf("2026100004")));
        assertEquals(View.VISIBLE, driver.find("rl_lesson_audit").getVisibility());
        driver.tap("rl_lesson_audit");
        assertEquals(1, count("POST Session/Common/EnterSessionInfo"));
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());
    }

    @Test
    public void pastLessonsComePagedAndOpenTheCourseDetail() {
        AppDriver driver = lessonsTab(new AppDriver(false).mainScreenAs("mama@example.com"));
        driver.tap("tl_lessons#1");
        RecyclerView list = (RecyclerView) driver.find("rv_review_course_content");
        // The first page holds ten past lessons.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the end asks for the next page once the refresh has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollBy(0, 20000);
        driver.settle(1000);
        // Twelve rows means a second page of two was appended, and exactly two getVideoRecords
        // calls means one call per page.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(2, count("GET session/2/getVideoRecords"));

        JsonObject last = lesson("2026090001");
        // Truncates the start to a whole second, for example 1,234 ms becomes 1,000. The expected
        // range is then built with a fixed 25-minute length.
        long start = backend.at(last.get("start")) / 1000 * 1000;
        String time = LessonUtils.getMMddHHmmstr(driver.app, start, start + 25 * 60000);
        View row = row(driver, "rv_review_course_content", time);
        // Its homework score is the one that its score sheet shows.
        assertTrue(AppDriver.texts(row), AppDriver.texts(row).contains("作业得分： | 50"));
        click(driver, row);
        assertEquals(CourseDetailNewActivity.class, driver.current().getClass());
        // The course detail receives the session serial as its "session" extra.
        assertEquals("2026090001", driver.current().getIntent().getStringExtra("session"));
    }

    @Test
    public void immediateSessionEntersTheRoomOfItsLesson() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // Starts the immediate-session screen directly with the lesson's serial in its extra. The
        // new-task flag is needed because the start comes from the application context, not an
        // activity.
        ImmediatelySessionActivity.EneterSessionData data = new ImmediatelySessionActivity.EneterSessionData();
        data.setSessionSn("2026100003");
        driver.app.startActivity(new Intent(driver.app, ImmediatelySessionActivity.class)
                .putExtra("KEY_IMMEDIATE_ENTER_SESSION", data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle(2000);
        // Each of the three calls is made once: server time, the session lookup by serial, then
        // entering.
        assertEquals(1, count("GET system/1/getTime"));
        assertEquals(1, count("GET session/1/getSessionInfoBySessionSn"));
        assertEquals(1, count("POST Session/Common/EnterSessionInfo"));
        // The room gets the lesson's begin time.
        assertEquals(TutorSessionRoomActivity.class, driver.current().getClass());
        // A default of 0 makes a missing extra fail the equality rather than pass by accident.
        assertEquals(backend.at(lesson("2026100003").get("start")), driver.current().getIntent().getLongExtra("sessionBeginDateTS", 0));
    }
}
