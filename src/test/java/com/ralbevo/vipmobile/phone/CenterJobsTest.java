/*
 * Tests the personal center tab end to end. Each test logs in through AppDriver from the launcher,
 * opens the Me tab, then taps, types and picks. It checks the screens opened, the texts shown, the
 * web addresses loaded and what the backend replacement recorded. The backend's account data is
 * shared by all tests, so the two accounts' contracts are deep-copied once before the class and
 * put back after each test, letting contractDays change dates freely. Helpers wrap lookups, the
 * learn-target picker, the week dates the app shows and counts of a given request.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.business.center.CommonProblemActivity;
import com.ralbevo.vipmobile.phone.app.business.center.WonderActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.CenterNewFragment;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.UserFeedbackActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.learn.SetLearnTargetActivity;
import com.ralbevo.vipmobile.phone.app.business.contractDetials.ContractDetialsActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.setting.DetectionActivity;
import com.ralbevo.vipmobile.phone.app.business.setting.SettingAboutActivity;
import com.ralbevo.vipmobile.phone.app.business.setting.SettingActivity;
import com.ralbevo.vipmobile.phone.app.business.setting.UpgradeAppActivity;
import com.ralbevo.vipmobile.phone.app.business.web.LearnReportWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.RecommendWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareScoreWebActivity;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;
import com.selmelia.getuilibrary.service.GetuiIntentService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** The personal center's jobs, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest extends JobsTestBase {
    /**
     * One day in milliseconds; the long literal keeps products such as 30 * DAY in long
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Each account's contract object as it stood before any test, keyed by account.
     */
    private static JsonObject seedContracts;

    @BeforeClass
    public static void keepSeedContracts() {
        seedContracts = new JsonObject();
        for (String account : new String[]{"mama@example.com", "max@example.com"}) {
            // deepCopy keeps the saved object apart from the one the tests change.
            seedContracts.add(account, backend.accounts.get(account).get("contract").deepCopy());
        }
    }

    @After
    public void restore() {
        for (String account : seedContracts.keySet()) {
            // Puts back a fresh copy, so the saved object is never handed out and stays the same
            // for every later test.
            backend.accounts.get(account).add("contract", seedContracts.get(account).deepCopy());
        }
    }

    /** Logs in from the start and opens the Me tab. */
    private static AppDriver meTab(String account) {
        // A driver that does not print; tests read its log instead.
        AppDriver driver = new AppDriver(false).mainScreenAs(account);
        ((MainActivity) driver.current()).jumpToFragment(CenterNewFragment.class.getSimpleName());
        // Settles 2 quiet seconds so the center's requests have come back before the test reads
        // the screen.
        return driver.settle(2000);
    }

    private static String text(AppDriver driver, String idName) {
        // find throws when no shown view has the id; a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) driver.find(idName)).getText().toString();
    }

    private static boolean shown(AppDriver driver, String idName) {
        // True when at least one visible view has the id; gone or invisible views, and anything
        // under them, do not count.
        return !driver.findAll(idName).isEmpty();
    }

    /** Sets a contract's service days around now: started daysAgo days ago, lasting days days (less an hour). */
    private static void contractDays(String account, int index, int daysAgo, int days) {
        // Rewrites the index-th entry of effectiveContract in place; restore puts the seed back
        // after the test.
        JsonObject contract = backend.accounts.get(account).getAsJsonObject("contract").getAsJsonArray("effectiveContract")
                .get(index).getAsJsonObject();
        // daysAgo 10 and days 30 put the start 10 days back and the end 19 days 23 hours ahead; a
        // negative daysAgo such as -5 starts the contract 5 days from now.
        long start = System.currentTimeMillis() - daysAgo * DAY;
        contract.addProperty("serviceStartDate", start);
        contract.addProperty("serviceEndDate", start + days * DAY - 3600000);
    }

    private static int count(String request) {
        // Counts exact matches of a request line in a copy of the recorded requests.
        return Collections.frequency(new ArrayList<>(backend.requests), request);
    }

    /** The Getui SDK hands the device's client id to the app. */
    private static void pushClientId(AppDriver driver, String clientId) {
        // Calls the push service's client-id callback directly with the app as context, then
        // settles for any request it sends.
        new GetuiIntentService().onReceiveClientId(driver.app, clientId);
        driver.settle(1000);
    }

    private static String loadedUrl(AppDriver driver) {
        // The address the web view was last asked to load, which AppDriver has already reported
        // loaded to the page's clients.
        return shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl();
    }

    /** The wheel of the picker dialog on top. */
    private static NumberPicker wheel(View view) {
        // Depth-first search returning the first NumberPicker found, or null when there is none
        // under view.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the item with this text from the count picker of the learn-target screen. */
    private static void pick(AppDriver driver, String item) {
        driver.tap("lly_learn_target_box");
        // The count list shows as a dialog, so the wheel is searched in dialog() after the box is
        // tapped.
        NumberPicker wheel = wheel(driver.dialog().getWindow().getDecorView());
        // Moves the wheel to the index of the item's label among its displayed values; in the 1 to
        // 10 list that another test checks, "10节" sits at index 9.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        ((SetLearnTargetActivity) driver.current()).getPicker().getSubmitButton().performClick();
        driver.settle(300);
    }

    private static String mmdd(int weeks) {
        ZoneId zone = ZoneId.systemDefault();
        // Monday of this week (today if it is Monday) plus weeks, at midnight: on a Wednesday
        // mmdd(1) gives the Monday five days later, formatted by the app's own
        // CalendarUtils.getMMddstr.
        return CalendarUtils.getMMddstr(LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .plusWeeks(weeks).atStartOfDay(zone).toInstant().toEpochMilli());
    }

    @Test
    public void meTabShowsTheUserTheContractDaysTheEntriesAndTheBadges() {
        // The contract started 10 days ago and lasts 30, so its end lies 19 days 23 hours ahead,
        // shown as 20 days left.
        contractDays("mama@example.com", 0, 10, 30);
        AppDriver driver = meTab("mama@example.com");
        // Opening the tab has sent both the center options request and the learn-report check to
        // the backend.
        assertTrue(backend.requests.contains("POST User/Common/GetUserCenterOption"));
        assertTrue(backend.requests.contains("POST LearnTarget/IsShowLearnReportEnglish"));
        assertEquals("Tom的妈妈", text(driver, "tv_name"));
        assertEquals(TutorUtils.HOT_LINE_SERVICE, text(driver, "tv_phone_num"));
        assertEquals("剩余20课时，合约剩余20天", text(driver, "tv_lession_day"));
        for (String row : new String[]{"btn_contract_details", "btn_reminder_lesson", "btn_study_report", "btn_annual_report",
                "btn_reccomend", "btn_attend_consultant", "btn_online", "btn_hot_line"}) {
            assertTrue(row, shown(driver, row));
        }
        // One contract and no Oxford contract: no transcript, no preference setting.
        assertFalse(shown(driver, "btn_transcript"));
        assertFalse(shown(driver, "btn_my_preferencesetting"));
        // Two unread tutor-chat messages; a newer version (2 > 1) marks the settings icon.
        assertTrue(shown(driver, "v_unread"));
        assertTrue(shown(driver, "img_new_point"));

        // The hot line row dials the number shown; the FAQ row opens the questions, each opening its answer.
        driver.tap("btn_hot_line");
        // No activity takes the dial intent, so the driver logs it as its last entry instead of
        // opening a screen.
        assertTrue(driver.log.toString(), driver.log.get(driver.log.size() - 1).startsWith("intent: Intent { act=android.intent.action.DIAL dat=tel:xxx-xxx-xxxx"));
        driver.tap("btn_wantknown");
        assertEquals(WonderActivity.class, driver.current().getClass());
        ((ViewGroup) driver.find("ll_parent")).getChildAt(2).performClick();
        driver.settle(1000);
        assertEquals(CommonProblemActivity.class, driver.current().getClass());
        // A question and the start of its answer sit next to each other in the visible texts.
        assertTrue(AppDriver.texts(driver.current().getWindow().getDecorView()).contains("如何取消已预约的课程？ | 在“我的课程”中找到该课程"));
    }

    @Test
    public void weeklyLearnTargetIsModifiedClearedAndSetAndTheWidgetFollows() {
        AppDriver driver = meTab("mama@example.com");
        assertEquals("Level 3", text(driver, "tv_level"));
        // The seeded weekly target is 3, shown after the slash of the progress.
        assertTrue(text(driver, "tv_goals_value").endsWith("/3"));

        driver.tap("iv_modify_goals_w");
        assertEquals(SetLearnTargetActivity.class, driver.current().getClass());
        assertEquals("3节", text(driver, "tv_current_target_value"));
        // Changing a set target to 10 brings up a confirmation naming next Monday as the start.
        pick(driver, "10节");
        driver.tap("btn_save_target");
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("新的学习目标将于" + mmdd(1) + "生效"));
        driver.tap("picker_submit");
        // Confirming returns to the main screen, whose widget shows the new count.
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("10节", text(driver, "tv_goals_class_count"));

        driver.tap("iv_modify_goals_w");
        // The count label opens at the current target.
        assertEquals("10节", text(driver, "tv_learn_count"));
        // Opening the list and cancelling it saves the count that the label shows.
        driver.tap("lly_learn_target_box");
        ((SetLearnTargetActivity) driver.current()).getPicker().getCancelButton().performClick();
        driver.settle(300).tap("btn_save_target").tap("picker_submit");
        assertEquals("10节", text(driver, "tv_goals_class_count"));

        driver.tap("iv_modify_goals_w");
        // Clearing the target and confirming leaves the widget's empty-state tip.
        driver.tap("tv_clear_target").tap("picker_submit");
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("还没有英语学习目标，设置一个吧", text(driver, "tv_learn_tip"));

        driver.tap("tv_set_goals");
        pick(driver, "2节");
        driver.tap("btn_save_target");
        // The dialog for a first target names next Monday as well.
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("学习目标将于" + mmdd(1) + "生效"));
        driver.tap("picker_submit");
        assertEquals("2节", text(driver, "tv_class_count"));
        // The widget shows the pending count and the date it starts.
        assertEquals(mmdd(1) + "起生效", text(driver, "tv_goals_effect_time"));
    }

    @Test
    public void learnTargetCountsRunFromOneToTenAndFiveIsSavedWhenNoneIsPicked() {
        AppDriver driver = meTab("max@example.com");
        driver.tap("tv_set_goals");
        // This account has no target yet: the label defaults to 5 and there is nothing to clear.
        assertEquals("5节", text(driver, "tv_learn_count"));
        assertFalse(shown(driver, "tv_clear_target"));
        driver.tap("lly_learn_target_box");
        NumberPicker wheel = wheel(driver.dialog().getWindow().getDecorView());
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            items.add(i + "节");
        }
        assertEquals(items, java.util.Arrays.asList(wheel.getDisplayedValues()));
        // The wheel opens at the default of 5.
        assertEquals("5节", wheel.getDisplayedValues()[wheel.getValue()]);
        ((SetLearnTargetActivity) driver.current()).getPicker().getCancelButton().performClick();
        // Cancelling the wheel and saving stores the default 5.
        driver.settle(300).tap("btn_save_target").tap("picker_submit");
        assertEquals("5节", text(driver, "tv_class_count"));

        // With a target set, saving waits until the count list has been opened.
        driver.tap("iv_modify_goals");
        assertEquals("5节", text(driver, "tv_learn_count"));
        assertFalse(driver.find("btn_save_target").isEnabled());
    }

    @Test
    public void centerPagesOpenWithTheUsersParameters() throws Exception {
        AppDriver driver = meTab("max@example.com");
        String host = backend.url();
        // The client SN the cookie must carry, encoded by the app's own LegacyTreeCodeUtils from
        // the account's client SN.
        String sn = LegacyTreeCodeUtils.GetTree3Base64Encode("10005");

        driver.tap("btn_study_report");
        assertEquals(LearnReportWebActivity.class, driver.current().getClass());
        assertEquals(host + "h5/learnreport", loadedUrl(driver));
        // The cookie is set for the backend's host when the report opens.
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("MCL_CLIENTSN=" + sn));
        assertTrue(PushWebJobsTest.fetch(loadedUrl(driver)).contains("Max 已上课 1 节"));
        // back() finishes the web screen and settles, so the next tap lands on the center again.
        driver.back().tap("btn_annual_report");
        assertEquals(LearnReportWebActivity.class, driver.current().getClass());
        assertEquals(host + "h5/annualreport", loadedUrl(driver));
        assertTrue(PushWebJobsTest.fetch(loadedUrl(driver)).contains("Max 这一年上课 1 节"));

        driver.back().tap("btn_reccomend");
        assertEquals(RecommendWebActivity.class, driver.current().getClass());
        assertTrue(loadedUrl(driver).startsWith(host + "h5/recommend?clientSn=10005&LoginInfo="));

        driver.back().tap("btn_transcript");
        assertEquals(ShareScoreWebActivity.class, driver.current().getClass());
        // The transcript address carries the child client SN and the token the app holds after
        // login.
        assertEquals(host + "h5/selvilia/membercenter/achievement/dist/view/src/m.html?clientSn=" + UserInfoTool.getInterceptChildClientSn()
                + "&brandId=3&token=" + UserInfoTool.getAccountInfo().getToken(), loadedUrl(driver));

        driver.back().tap("btn_my_preferencesetting");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        assertEquals(host + "h5/preference", loadedUrl(driver));
        assertTrue(PushWebJobsTest.fetch(loadedUrl(driver)).contains("Max 还没有设置上课时间"));
        // Adds a followed entry to the backend's lessons data before the consultants page is
        // opened.
        backend.lessonsArea.followed("10005").add("5002");
        driver.back().tap("btn_attend_consultant");
        assertEquals(host + "h5/consultants", loadedUrl(driver));
        assertTrue(PushWebJobsTest.fetch(loadedUrl(driver)).contains("<li>David Green</li>"));
        driver.back().tap("btn_online");
        assertEquals(host + "h5/tutorchat?from=app&clientid=E10005", loadedUrl(driver));
        // Opening the tutor chat page has the app ask for the unread count.
        assertTrue(backend.requests.contains("POST TutorChat/GetUnReadMsgCount"));
    }

    @Test
    public void contractDetailsShowAPagePerContractWithDaysCountsAndClassRecords() {
        contractDays("max@example.com", 0, 10, 30);
        // Contract 0 is 10 days into 30; contract 1 starts in 5 days and lasts 31.
        contractDays("max@example.com", 1, -5, 31);
        AppDriver driver = meTab("max@example.com");
        // With two contracts the center row shows a link to the details instead of the days left.
        assertEquals("查看合约详情", text(driver, "tv_lession_day"));
        driver.tap("btn_contract_details");
        assertEquals(ContractDetialsActivity.class, driver.current().getClass());
        // The tab bar holds a title for the second contract.
        assertTrue(AppDriver.texts(driver.find("tl_contract")).contains("合约详情2"));

        // One fragment per contract; their views are read without switching tabs.
        List<Fragment> pages = ((ContractDetialsActivity) driver.current()).getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        String first = AppDriver.texts(pages.get(0).getView());
        String second = AppDriver.texts(pages.get(1).getView());
        // Started 10 days ago, 30 days long: 10 used of 30; available sessions of a plain contract.
        assertTrue(first, first.contains("少儿英语") && first.contains("10/30") && first.contains("12.0"));
        // Not started yet: none of its 31 days used; a package shows each session type's used/total.
        assertTrue(second, second.contains("少儿套餐") && second.contains("0/31")
                && second.contains("一对一 | 6/10") && second.contains("小班课 | 0/8"));
        // The class records, newest first, attended or not.
        assertTrue(first, first.contains("已出席 | 一对一 | Colors and Shapes") && first.contains("未出席 | 小班课 | My Family")
                && first.indexOf("Colors and Shapes") < first.indexOf("My Family"));
        assertTrue(backend.requests.contains("POST aftersession/1/getClassList"));
    }

    @Test
    public void settingsCheckTheDeviceShowAboutUpgradeOpenPersonalInfoAndLogOut() throws Exception {
        AppDriver driver = meTab("mama@example.com");
        // A client id is handed over first, so registration requests can be counted before and
        // after the logout.
        pushClientId(driver, "cid-10001");
        int registrations = count("POST client/1/registclientapptoken");
        driver.tap("btn_setting");
        assertEquals(SettingActivity.class, driver.current().getClass());
        assertTrue(shown(driver, "center_setting_shape"));
        assertTrue(shown(driver, "about_shape"));

        driver.tap("btn_detection_device");
        assertEquals(DetectionActivity.class, driver.current().getClass());
        driver.back();
        // With recording and storage granted, the check stays on the settings screen and reports
        // success instead of opening the detection screen.
        shadowOf(driver.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.tap("btn_detection_device");
        assertEquals(SettingActivity.class, driver.current().getClass());
        // The message shows for a second (the driver's clock runs on), so it is looked up in the driver's log.
        assertTrue(driver.log.toString(), driver.log.toString().contains("设备检测正常"));
        driver.settle(1500);

        driver.tap("btn_setting_about");
        assertEquals(SettingAboutActivity.class, driver.current().getClass());
        assertEquals("VIP英语 V1.0.0", text(driver, "tv_about_version"));
        assertTrue(shown(driver, "about_upgrade_shape"));
        driver.tap("btn_about_upgrade");
        assertEquals(UpgradeAppActivity.class, driver.current().getClass());
        assertEquals("V1.1.0", text(driver, "tv_upgrade_version"));
        // Starting the upgrade hands the package address to DownloadManager, whose shadow keeps
        // the request.
        driver.tap("tv_upgrade");
        DownloadManager downloads = (DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(backend.url() + "download/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Two backs leave the upgrade and about screens, landing on settings.
        driver.back().back().tap("btn_user_setting");
        assertEquals(backend.url() + "h5/personal?clientSn=10001&brandId=3&sourceType=phone_selvilia_com_andriod", loadedUrl(driver));
        assertTrue(PushWebJobsTest.fetch(loadedUrl(driver)).contains("小明 Tom"));

        // Quitting asks for confirmation; yes ends on the login screen.
        driver.back().tap("but_setting_quit").tap("tv_yes");
        assertEquals(LoginActivityV2.class, driver.current().getClass());
        assertFalse(UserInfoTool.isLogin());
        // Logging out sends exactly one more registration request.
        assertEquals(registrations + 1, count("POST client/1/registclientapptoken"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndTheServerKeepsAText() {
        AppDriver driver = meTab("mama@example.com").tap("btn_setting").tap("btn_user_opinion");
        assertEquals(UserFeedbackActivity.class, driver.current().getClass());
        // Spaces alone count as empty: a toast and no request.
        driver.type("edt_feedback", "   ").tap("txt_finished");
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("请输入您的意见或建议"));
        assertFalse(backend.requests.contains("POST User/Common/SubmitSuggest"));

        // The text reaches the backend trimmed, with the user's client SN.
        driver.type("edt_feedback", " 希望多一些绘本课 ").tap("txt_finished");
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains("提交成功，感谢您的反馈"));
        assertEquals(SettingActivity.class, driver.current().getClass());
        // The newest stored feedback is the last in the backend's list.
        JsonObject stored = backend.center.feedback.get(backend.center.feedback.size() - 1);
        assertEquals("10001", stored.get("clientSn").getAsString());
        assertEquals("希望多一些绘本课", stored.get("suggest").getAsString());
    }

    @Test
    public void pushReminderSwitchAsksThenUpdatesTheChannels() {
        AppDriver driver = meTab("mama@example.com");
        pushClientId(driver, "cid-10001");
        CompoundButton push = (CompoundButton) driver.find("sb_push");
        // The push switch is on once a client id is known.
        assertTrue(push.isChecked());

        // Turning the reminders off asks first; keeping them leaves the switch on.
        driver.tap("sb_push");
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("关闭后将不再收到上课提醒"));
        // Declining leaves the switch on.
        driver.tap("tv_no");
        assertTrue(push.isChecked());

        // Channel updates so far, so exactly one more is expected after confirming.
        int updates = count("POST client/1/addorupdateclientchannel");
        driver.tap("sb_push").tap("tv_yes");
        assertFalse(push.isChecked());
        assertEquals(updates + 1, count("POST client/1/addorupdateclientchannel"));
    }
}
