/*
 * Tests of the main screen and the home feed, each driven from app launch by an AppDriver that
 * logs in as a seeded account, taps and types by view id name, and checks screens, dialogs,
 * WebView addresses and the requests recorded by the inherited backend. Tests that need a second
 * account log out through AppDriver.loggedOut before starting a new driver, so no cached user
 * carries over. Seed changes are undone either in a finally block or by setUp, so the tests do not
 * depend on their order. Pages shown in WebViews are checked through the address last loaded, and
 * through PushWebJobsTest.fetch when the page content matters.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.business.center.centernew.CenterNewFragment;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** The main screen and the home feed with its sections, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobsTestBase {

    @Before
    public void setUp() {
        // JrPhoneDialog.mDialog is static and would otherwise keep the previous test's dialog;
        // clearing it means any assertion on it refers to a dialog shown in this test.
        JrPhoneDialog.mDialog = null;
        // Both clock-in tests can leave today in client 10001's clock-ins, so each test starts
        // with today not yet clocked in.
        backend.home.clockins.get("10001").remove(java.time.LocalDate.now());
    }

    /** The clock-in days of this month of a client. */
    private static long monthClockins(String clientSn) {
        // Counts only the days in the current calendar month: days on the 3rd and 15th of this
        // month plus one day last month give 2.
        return backend.home.clockins.get(clientSn).stream().filter(day -> java.time.YearMonth.from(day).equals(java.time.YearMonth.now())).count();
    }

    /** The tab names of the bottom bar, in order. */
    private static List<String> tabs(AppDriver driver) {
        List<String> names = new ArrayList<>();
        // Each child of the bottom bar is one tab, and its joined visible texts are the tab name.
        ViewGroup bar = (ViewGroup) driver.find("layoutView");
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(AppDriver.texts(bar.getChildAt(i)));
        }
        return names;
    }

    private static Fragment shownTab(AppDriver driver) {
        // The fragment currently in content_frame; the cast fails if the current activity is not
        // the main screen.
        return ((MainActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of every dialog shown so far that is still showing. */
    private static String shownDialogs() {
        // Reads ShadowDialog's full list rather than driver.dialog(), which tracks only the latest
        // dialog, so a dialog stacked under another is still found.
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.append(AppDriver.texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        return texts.toString();
    }

    /** What pulling the home feed down does: the refresh layout calls its listener. */
    private static void pullToRefresh(AppDriver driver) throws Exception {
        // Reflection on the support SwipeRefreshLayout's private mListener field lets the test
        // call the refresh listener without a drag gesture; the field name must match the bundled
        // support library.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(driver.find("refresh_layout"))).onRefresh();
        // The extra settle gives the reload requests time to return and redraw the feed.
        driver.settle(1500);
    }

    /** Taps the n-th row of the first shown list with that id (pagers show several). */
    private static void row(AppDriver driver, String id, int n) {
        ((ViewGroup) driver.find(id)).getChildAt(n).performClick();
        // The row index counts laid-out children, not adapter positions, so n must be a row
        // already on screen.
        driver.settle(1000);
    }

    private static String screen(AppDriver driver) {
        // Only the current activity's window is read, so texts in dialogs are not included.
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    @Test
    public void mainScreenShowsTheOxfordTabForAnOxfordContractAndBackTwiceLeaves() {
        // This seeded account has an Oxford contract, which adds the fifth tab.
        AppDriver driver = new AppDriver(false).mainScreenAs("lily@example.com");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("[首页, 约课, 牛津课程, 我的课程, 我的]", tabs(driver).toString());
        // Index 4 is the last tab, "我的".
        driver.tap("layoutView#4");
        assertTrue(shownTab(driver) instanceof CenterNewFragment);
        MainActivity main = (MainActivity) driver.current();
        // The first back does not close the main screen; only the second one finishes it, which
        // these two checks confirm in turn.
        driver.back();
        assertFalse(main.isFinishing());
        driver.back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsWithoutOxfordContractAndGuestsAreSentToLogin() {
        // A guest skips the guide, and without an Oxford contract the bar has four tabs.
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_skip");
        assertEquals("[首页, 约课, 我的课程, 我的]", tabs(driver).toString());
        // Index 3 is "我的" here; a guest is sent to login instead of the fragment.
        driver.tap("layoutView#3");
        assertEquals(LoginActivityV2.class, driver.current().getClass());
        assertTrue(driver.activities.get(driver.activities.size() - 2) instanceof MainActivity);
        // Finishing the login screen directly, without going through driver.back(), shows that the
        // tab behind it did not switch.
        driver.activities.get(driver.activities.size() - 1).finish();
        assertFalse(shownTab(driver) instanceof CenterNewFragment);
        // For a guest the demo card leads to the registration page.
        driver.tap("demo_wrap");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        assertTrue(shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl().startsWith(backend.url() + "h5/register"));

        AppDriver.loggedOut();
        // A logged-in account without an Oxford contract still has four tabs, but its "我的" tab now
        // opens the fragment.
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        assertEquals("[首页, 约课, 我的课程, 我的]", tabs(driver).toString());
        driver.tap("layoutView#3");
        assertTrue(shownTab(driver) instanceof CenterNewFragment);
    }

    @Test
    public void lessonChangeNoticeShowsUntilAgreed() {
        // The extra settle covers the notice request, which is sent only after the main screen
        // shows.
        AppDriver driver = new AppDriver(false).mainScreenAs("lily@example.com").settle(1500);
        assertTrue(shownDialogs(), shownDialogs().contains("课程调整通知"));
        assertTrue(backend.requests.contains("POST System/Adv/GetActivity"));
        Dialog notice = JrPhoneDialog.mDialog;
        ((android.support.v7.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(1000);
        assertTrue(backend.requests.contains("POST System/Config/SetAgreement"));
        assertNull(JrPhoneDialog.mDialog);

        // Resetting the shadow dialogs means shownDialogs below sees only what the second login
        // shows; the backend remembers the agreement, so the notice must not come back.
        ShadowDialog.reset();
        AppDriver.loggedOut();
        new AppDriver(false).mainScreenAs("lily@example.com").settle(1500);
        assertFalse(shownDialogs().contains("课程调整通知"));
    }

    @Test
    public void promotionPopupOpensItsPage() throws Exception {
        // Activity type "4" makes the backend return the promotion instead of the notice; the
        // finally block restores "3" so later tests get the notice again.
        backend.seed.getAsJsonObject("appConfig").addProperty("GetActivityType", "4");
        try {
            AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com").settle(1500);
            assertTrue(shownDialogs(), shownDialogs().contains("2026学习年报"));
            JrPhoneDialog.mDialog.findViewById(R.id.tv_go).performClick();
            driver.settle(1000);
            assertEquals(CommonWebViewActivity.class, driver.current().getClass());
            assertEquals(backend.url() + "h5/annual", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
            // The WebView shadow renders nothing, so the page body is fetched directly to check
            // its content.
            assertTrue(PushWebJobsTest.fetch(backend.url() + "h5/annual").contains("2026学习年报"));
            assertTrue(backend.requests.contains("POST System/Config/SetAgreement"));
        } finally {
            backend.seed.getAsJsonObject("appConfig").addProperty("GetActivityType", "3");
        }
    }

    @Test
    public void homeFeedShowsEverySectionAndRefreshes() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        String home = screen(driver);
        for (String text : new String[]{"Tom", "百宝箱", "家长课堂", "Phonics: the letter A", "3210人看过", "The Very Sleepy Bear",
                "Brown Bear, What Do You See?", "Shape Puzzle", "Count the Apples"}) {
            assertTrue(text + " in " + home, home.contains(text));
        }
        assertEquals(View.VISIBLE, driver.find("storyBookWrap").getVisibility());
        // findViewById is used because driver.find only collects visible views and would throw on
        // a view that is GONE.
        assertEquals(View.GONE, driver.current().findViewById(R.id.demo_wrap).getVisibility());

        // Clearing the request log makes the next check prove that the refresh itself sent the
        // feed request.
        backend.requests.clear();
        pullToRefresh(driver);
        assertTrue(backend.requests.contains("POST Content/Common/GetMainPageInfoForVjr"));
        // After the refresh the story list must hold exactly two children, one per book entry.
        assertEquals(2, ((ViewGroup) driver.find("layStoryList")).getChildCount());

        driver.tap("sdv_head");
        assertTrue(shownTab(driver) instanceof CenterNewFragment);
    }

    @Test
    public void feedLinksOpenTheirPagesAndScreens() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // recy_menu shows as a single list, so "#5" taps its sixth row rather than a sixth view
        // with that id.
        driver.tap("recy_menu#5");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        assertEquals(backend.url() + "h5/parents", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        driver.current().finish();
        driver.tap("recy_menu#0");
        assertEquals("ChestAllActivity", driver.current().getClass().getSimpleName());
        driver.current().finish();
        driver.tap("recy_menu#2");
        assertEquals("OpenClassActivity", driver.current().getClass().getSimpleName());
        assertTrue(screen(driver).contains("Phonics: the letter A"));
        driver.current().finish();

        android.support.v4.view.ViewPager gallery = (android.support.v4.view.ViewPager) driver.find("home_banner_view");
        // The pager's item modulo 3 picks which of the three seeded banners is in view: item 301
        // gives 1, so StoryBookActivity is expected.
        int banner = gallery.getCurrentItem() % 3;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen;
            // only that child's image is tapped.
            if (gallery.getChildAt(i).getLeft() == gallery.getScrollX()) {
                gallery.getChildAt(i).findViewById(R.id.ui_photo_iv).performClick();
            }
        }
        driver.settle(1000);
        assertEquals(new String[]{"CommonWebViewActivity", "StoryBookActivity", "OpenClassActivity"}[banner], driver.current().getClass().getSimpleName());
    }

    @Test
    public void clockInRecordsTheDayAndSharesTheCard() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // The expected count is read from the backend before tapping, so the test works on any day
        // of the month.
        long month = monthClockins("10001");
        assertEquals(month + "天", ((TextView) driver.find("tv_clock_day")).getText().toString());
        assertEquals("签到", ((TextView) driver.find("tv_clock")).getText().toString());
        driver.tap("btn_clock");
        assertTrue(backend.requests.contains("POST clockin/clockin"));
        assertEquals("ClockinSuccessActivity", driver.current().getClass().getSimpleName());
        String card = screen(driver);
        // The success card must show one more day than before the tap.
        assertTrue(card, card.contains("打卡成功") && card.contains("已陪伴Tom快乐学习") && card.contains("本月已签到" + (month + 1) + "天"));
        assertNotNull(((android.widget.ImageView) driver.find("iv_qr_code")).getDrawable());

        // The WeChat share must save the QR card to external storage (the driver mounts it) and
        // report the event to the backend.
        driver.tap("iv_wechat");
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "selvilia_clockin_qrcode.png").exists());
        assertTrue(backend.requests.contains("POST behavior/webapi/event/add"));
        driver.tap("iv_close");
        assertEquals("ClockinActivity", driver.current().getClass().getSimpleName());
        // Back on the main screen the button reads "已签到" and the day count has gone up by one.
        driver.tap("iv_back");
        assertEquals("已签到", ((TextView) driver.find("tv_clock")).getText().toString());
        assertEquals((month + 1) + "天", ((TextView) driver.find("tv_clock_day")).getText().toString());
    }

    @Test
    public void clockInNeedsALessonAndOnlyOnceADay() {
        // This account has no lessons yet, so tapping shows a toast and sends no clock-in request.
        AppDriver driver = new AppDriver(false).mainScreenAs("lily@example.com");
        driver.tap("btn_clock");
        assertEquals("ClockinActivity", driver.current().getClass().getSimpleName());
        assertTrue(driver.log.contains("toast: 宝贝上过课才可以来打卡哟"));
        assertFalse(backend.requests.contains("POST clockin/clockin"));

        AppDriver.loggedOut();
        // Adding today for client 10001 makes the next account appear already clocked in; setUp
        // removes it again.
        backend.home.clockins.get("10001").add(java.time.LocalDate.now());
        backend.requests.clear();
        // A saying of the day without an author.
        backend.home.data.getAsJsonObject("clockin").addProperty("everyDayTitle", "Read a little every day.");
        driver = new AppDriver(false).mainScreenAs("mama@example.com");
        assertEquals("已签到", ((TextView) driver.find("tv_clock")).getText().toString());
        driver.tap("btn_clock");
        // An account that has already clocked in today sends no second clock-in request.
        assertFalse(backend.requests.contains("POST clockin/clockin"));
        driver.tap("tv_share");
        assertTrue(screen(driver), screen(driver).contains("晒晒宝贝的学习成就") && screen(driver).contains("Read a little every day."));
    }

    @Test
    public void chestAndMathGamesOpenTheirPages() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // The chest card opens the resource page of its first item.
        driver.tap("frame_chest");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        assertEquals(backend.url() + "h5/res/7101", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        driver.current().finish();

        driver.tap("home_bar_view");
        assertEquals("ChestAllActivity", driver.current().getClass().getSimpleName());
        assertTrue(screen(driver), screen(driver).contains("睡前故事") && screen(driver).contains("亲子共读") && !screen(driver).contains("数学思维"));
        // The second row of the chest list opens the next resource.
        row(driver, "rv_chest_content", 1);
        assertEquals(backend.url() + "h5/res/7102", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        driver.current().finish();
        // Two finishes close the web page and then the chest list, which brings back the main
        // screen.
        driver.current().finish();

        driver.tap("rvMath#1");
        assertEquals(backend.url() + "h5/res/7302", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        driver.current().finish();
        // The last section header on the feed belongs to the math games, and it opens the chest
        // list filtered to that category.
        driver.tap("homeHeadView#" + (driver.findAll("homeHeadView").size() - 1));
        assertEquals("ChestAllActivity", driver.current().getClass().getSimpleName());
        assertTrue(screen(driver), screen(driver).contains("数学思维") && screen(driver).contains("趣味计算") && !screen(driver).contains("睡前故事"));
    }

    @Test
    public void openClassesListByCategoryAndStartTheRecording() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // The second section header opens the open-class list.
        driver.tap("homeHeadView#1");
        assertEquals("OpenClassActivity", driver.current().getClass().getSimpleName());
        String list = screen(driver);
        assertTrue(list, list.contains("自然拼读") && list.contains("英文绘本") && list.contains("Phonics: short vowels"));
        // A turned phone keeps the list.
        assertTrue(screen(driver.rotate()).contains("Phonics: short vowels"));
        // Opening a class row must ask the backend for that session's detail.
        row(driver, "ocRecyclerView", 1);
        assertTrue(backend.requests.toString(), backend.requests.contains("POST freesession/1/getDetail"));
    }

    @Test
    public void bookingAndOxfordTabsLoadTheirPagesWithCookies() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("lily@example.com");
        driver.tap("layoutView#1");
        assertEquals(backend.url() + "h5/book", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        assertEquals(View.GONE, driver.current().findViewById(R.id.ll_lessons_un_period).getVisibility());
        String cookies = android.webkit.CookieManager.getInstance().getCookie("127.0.0.1");
        assertTrue(cookies, cookies.contains("MCL_CLIENTSN=") && cookies.contains("MCL_BookingFromWhere=3"));
        // Lily has no lessons: every hour of tomorrow is free.
        assertTrue(PushWebJobsTest.fetch(backend.url() + "h5/book").contains("<li>" + java.time.LocalDate.now().plusDays(1) + " 09:00 10:00"));
        driver.tap("layoutView#2");
        assertEquals(backend.url() + "h5/oxford", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        assertTrue(PushWebJobsTest.fetch(backend.url() + "h5/oxford").contains("Lily Chen 的牛津课"));
        // This account has a contract, so no test reminder is shown.
        assertFalse(shownDialogs().contains("测评"));
    }

    @Test
    public void bookingTabRemindsOfTheTestAndShowsThePanelWithoutContract() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        driver.tap("layoutView#1");
        // An account with lessons but no completed test gets a test reminder on the booking tab.
        assertTrue(shownDialogs(), shownDialogs().contains("您还没有完成英语DCGS测评，请先完成测评"));

        AppDriver.loggedOut();
        driver = new AppDriver(false).mainScreenAs("newbie@example.com");
        driver.tap("layoutView#1");
        // An account without a contract sees a panel whose button leads to demo booking.
        assertEquals(View.VISIBLE, driver.find("ll_lessons_un_period").getVisibility());
        assertEquals("去约课", ((TextView) driver.find("tv_lessons_contact_service")).getText().toString());
        driver.tap("tv_lessons_contact_service");
        assertEquals("DemoReservationView", driver.current().getClass().getSimpleName());

        AppDriver.loggedOut();
        driver = new AppDriver(false).mainScreenAs("expired@example.com");
        driver.tap("layoutView#1");
        assertEquals("联系续约", ((TextView) driver.find("tv_lessons_contact_service")).getText().toString());
        driver.tap("tv_lessons_contact_service");
        // No activity in the app handles the dial intent, so AppDriver only records it; the last
        // log line must be that dial intent.
        assertTrue(driver.log.toString(), driver.log.get(driver.log.size() - 1).startsWith("intent: Intent { act=android.intent.action.DIAL dat=tel:"));
    }

    @Test
    public void demoClassIsBookedFromTheHomeCard() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("newbie@example.com");
        driver.tap("iv_customer_service");
        // The customer service page carries the account's client id in its query.
        assertEquals(backend.url() + "h5/tutorchat?from=app&clientid=E10007", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
        driver.current().finish();
        assertTrue(screen(driver), screen(driver).contains("仅需9元，体验一堂外教课"));
        driver.tap("demo_wrap");
        assertEquals("DemoReservationView", driver.current().getClass().getSimpleName());
        // The demo booking screen offers four date tabs.
        assertEquals(4, ((ViewGroup) driver.find("layTabDates")).getChildCount());
        driver.tap("layTabDates#1").tap("recyclerViewSession#2");
        // The slot text is read after the tap, and the confirm and booked screens must then show
        // it followed by a dash.
        String slot = ((TextView) ((ViewGroup) driver.find("recyclerViewSession")).getChildAt(2)).getText().toString();
        driver.tap("txtNext");
        assertEquals("DemoReservationConfirmView", driver.current().getClass().getSimpleName());
        assertTrue(screen(driver), screen(driver).contains(slot + "-"));
        driver.tap("txtSubmit");
        // Submitting stores the demo on the backend's account, and the screen then reloads it
        // through getBookedDemo.
        assertTrue(backend.accounts.get("newbie@example.com").has("demo"));
        assertTrue(backend.requests.contains("POST Session/Demo/getBookedDemo"));
        assertTrue(screen(driver), screen(driver).contains("您已预约体验课") && screen(driver).contains(slot + "-"));

        driver.back().back();
        assertEquals(MainActivity.class, driver.current().getClass());
        // Back on the main screen, the demo card shows the booked slot as pending attendance.
        assertTrue(screen(driver), screen(driver).contains("待出席") && screen(driver).contains(slot + " - "));

        // Moving the start 7,200,000 ms (two hours) into the past and marking it attended makes
        // the refreshed card offer the report.
        backend.accounts.get("newbie@example.com").getAsJsonObject("demo").addProperty("start", System.currentTimeMillis() - 7200000);
        backend.accounts.get("newbie@example.com").getAsJsonObject("demo").addProperty("attended", true);
        pullToRefresh(driver);
        assertTrue(screen(driver), screen(driver).contains("宝贝的语言评估报告已生成"));
        driver.tap("demo_wrap");
        assertEquals(backend.url() + "h5/demo/report?clientSn=10007", shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl());
    }

    @Test
    public void readmeStartExampleLogsIn() throws Exception {
        String readme = new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("user.dir"), "../README.md").toPath()),
                java.nio.charset.StandardCharsets.UTF_8);
        // The first -Dscript="..." value in the README is captured and run as an AppDriver step
        // script, so the documented start example must keep logging in.
        java.util.regex.Matcher script = java.util.regex.Pattern.compile("-Dscript=\"([^\"]*)\"").matcher(readme);
        assertTrue(script.find());
        AppDriver driver = new AppDriver(false).launch().run(script.group(1));
        assertEquals(MainActivity.class, driver.current().getClass());
    }
}
