/*
 * Signs in through the real screens under Robolectric and checks push registration, the reminder
 * switch, notifications and the in-app web pages against a local backend whose state the tests
 * read directly. waitFor is the shared pacing loop: every check that depends on background work
 * polls a condition while the driver settles. fetch downloads a page with the cookies the app
 * stored, so the tests check what the page would actually show. The helpers clientId and channels
 * turn the app's saved push settings and the server's per-client channel map into values a waitFor
 * condition can compare.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonNewFragment;
import com.ralbevo.vipmobile.phone.app.business.web.EvaluationWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareScoreWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.SimpleWebActivity;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;
import com.selmelia.getuilibrary.PushTools;

import onekeyshare.ShareChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Push registration, reminders and messages, and the in-app web pages, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushWebJobsTest extends JobsTestBase {

    /** Runs the app until done holds (the push stand-in asks for messages once a second). */
    static void waitFor(AppDriver driver, BooleanSupplier done) {
        // The deadline is wall-clock time, so it bounds the whole wait however long each settle
        // step takes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            driver.settle(300);
        }
        // Checked once more after the loop, so a condition that turns true on the last round still
        // passes; a timeout fails here with a plain assertion.
        assertTrue(done.getAsBoolean());
    }

    /** A page as the web view loads it, with the cookies the app set for it. */
    static String fetch(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        // Null when the app set no cookie for this URL, in which case the request goes out without
        // a Cookie header.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        // try-with-resources closes the stream even when a read fails; the loop ends when read
        // returns -1 at end of stream.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            // Decoding happens once, after all chunks are joined, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Notification notification) {
        // A missing notification yields an empty string, so startsWith checks inside waitFor just
        // fail and keep polling instead of throwing.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The Getui client id the app saved with its push settings, or null. */
    private static String clientId() {
        try {
            // Any RuntimeException means the push settings are not ready yet; returning null lets
            // waitFor keep polling.
            return PushTools.INSTANCE.getPushSettingInfo().getGetuiToken();
        } catch (RuntimeException none) {
            return null;
        }
    }

    /** The channel states the push server keeps for a client id: on, off, or null when any is missing. */
    private static Boolean channels(String cid) {
        JsonObject token = backend.push.tokens.get(cid);
        // Fewer than three channels means the server has not received the full state yet, so the
        // result stays null and callers keep waiting.
        if (token == null || token.getAsJsonObject("channels").size() < 3) {
            return null;
        }
        // Both flags start true and each channel clears one of them: all true gives TRUE, all
        // false gives FALSE, and a mix such as true, false, true clears both and gives null.
        boolean on = true;
        boolean off = true;
        for (java.util.Map.Entry<String, JsonElement> channel : token.getAsJsonObject("channels").entrySet()) {
            on &= channel.getValue().getAsBoolean();
            off &= !channel.getValue().getAsBoolean();
        }
        return on ? Boolean.TRUE : off ? Boolean.FALSE : null;
    }

    /**
     * Sets the Me tab's reminder switch as a user does (turning it off asks first) and waits until the push server and
     * the app's settings have it. The setting is kept per child, so it starts as an earlier run left it.
     */
    private static void reminders(AppDriver driver, String cid, boolean on) {
        // Taps only when the switch differs from the wanted state, because the stored state
        // carries over from earlier runs.
        if (((CompoundButton) driver.find("sb_push")).isChecked() != on) {
            driver.tap("sb_push");
            if (!on) {
                // Turning reminders off opens a confirmation; tv_yes accepts it.
                driver.tap("tv_yes");
            }
        }
        // Done only when every server channel and all three local reminder flags match; a mixed
        // channel state makes channels() null, which never equals the wanted Boolean.
        waitFor(driver, () -> Boolean.valueOf(on).equals(channels(cid)) && AppSetting.getInstance(driver.app).isNotifyOneHour() == on
                && AppSetting.getInstance(driver.app).isNotifyFiveHour() == on && AppSetting.getInstance(driver.app).isNotifyFifteenMin() == on);
    }

    @Test
    public void clientIdIsRegisteredAndTheMeSwitchTurnsRemindersOffAndOnUntilLogout() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        waitFor(driver, () -> clientId() != null);
        String cid = clientId();
        waitFor(driver, () -> channels(cid) != null);
        // The logout wait below re-reads this same object, so it sees the server's change only if
        // that change is made to this object in place.
        JsonObject token = backend.push.tokens.get(cid);
        assertEquals("10001", token.get("IdentityKey").getAsString());
        assertTrue(token.get("valid").getAsBoolean());

        // layoutView#3 is the Me tab that holds the reminder switch.
        driver.tap("layoutView#3");
        // On, off, on: whatever state the switch starts in, both directions are exercised and the
        // test ends with reminders on.
        reminders(driver, cid, true);
        reminders(driver, cid, false);
        reminders(driver, cid, true);

        // Settings, quit, confirm; logging out must make the server mark this client id as no
        // longer valid.
        driver.tap("btn_setting").tap("but_setting_quit").tap("tv_yes");
        waitFor(driver, () -> !token.get("valid").getAsBoolean());
    }

    @Test
    public void reminderOpensTheAppAndATutorChatMessageOpensTheChat() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com").tap("layoutView#3");
        waitFor(driver, () -> clientId() != null && channels(clientId()) != null);
        reminders(driver, clientId(), true);
        // The backend sends the booked lesson's reminder only once the channels are on, so this
        // waits for it to reach the notification shade.
        waitFor(driver, () -> driver.notification() != null);
        assertTrue(text(driver.notification()), text(driver.notification()).startsWith("您预约的《颜色和形状》课程将在"));
        driver.openNotification();
        // Opening the reminder brings the app's main screen to the front rather than a lesson
        // screen.
        assertEquals(MainActivity.class, driver.current().getClass());

        backend.push.chat("10001", "Jessica", "Tom did well today");
        // The chat push is told apart from the earlier reminder by its text prefix, since both
        // stay as the latest notification.
        waitFor(driver, () -> text(driver.notification()).startsWith("<<<"));
        // Only activities opened by the next tap are searched; the loop keeps the last
        // CommonWebViewActivity among them.
        int before = driver.activities.size();
        driver.openNotification();
        Activity chat = null;
        for (Activity opened : driver.activities.subList(before, driver.activities.size())) {
            chat = opened instanceof CommonWebViewActivity ? opened : chat;
        }
        assertNotNull(chat);
        String page = shadowOf((WebView) chat.findViewById(R.id.common_webview)).getLastLoadedUrl();
        // The exact page URL, query parameters included, is what the notification must hand to the
        // web view.
        assertEquals(backend.url() + "h5/tutorchat?from=app&clientid=E10001", page);
        // Fetching with the app's cookies shows that the page the chat opens contains the pushed
        // message.
        assertTrue(fetch(page).contains("Jessica: Tom did well today"));
    }

    @Test
    public void webPagesLoadWithTheLoginCookiesAndTheirLinksRouteAndDial() throws Exception {
        // layoutView#1 shows the booking page inside the main screen's web view.
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com").tap("layoutView#1");
        MainActivity main = (MainActivity) driver.current();
        WebView booking = (WebView) driver.find("common_webview");
        String bookingPage = shadowOf(booking).getLastLoadedUrl();
        assertEquals(backend.url() + "h5/book", bookingPage);
        String cookies = CookieManager.getInstance().getCookie(bookingPage);
        // The client number is sent as a cookie in the encoding LegacyTreeCodeUtils produces, so
        // the page can identify the signed-in child.
        assertTrue(cookies, cookies.contains("MCL_CLIENTSN=" + LegacyTreeCodeUtils.GetTree3Base64Encode("10001")));
        assertTrue(cookies, cookies.contains("MCL_BookingFromWhere=3"));
        // true means the web view client consumed the app-scheme link itself; after settling, the
        // main screen must show the lessons fragment.
        assertTrue(shadowOf(booking).getWebViewClient().shouldOverrideUrlLoading(booking, "ralbevo://lesson/showbookinglist"));
        driver.settle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LessonNewFragment);

        // A tutor-chat message waits unread; the dot goes once the chat page has shown it.
        backend.push.chat("10001", "Jessica", "Tom's homework is ready");
        driver.tap("layoutView#3");
        // The unread dot shows because the chat message arrived before the Me tab opened.
        assertFalse(driver.findAll("v_unread").isEmpty());
        driver.tap("btn_online");
        Activity chat = driver.current();
        WebView web = (WebView) driver.find("common_webview");
        String page = shadowOf(web).getLastLoadedUrl();
        // The chat page gets the account's email as a cookie, encoded the same way as the client
        // number above.
        assertTrue(CookieManager.getInstance().getCookie(page).contains("MCL_EMAIL=" + LegacyTreeCodeUtils.GetTree3Base64Encode("mama@example.com")));
        String html = fetch(page);
        assertTrue(html, html.contains("Tom 家长您好"));
        // Every link on the chat page must be intercepted by the client; one of them dials, which
        // the log then shows as a DIAL intent with a tel: URI.
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (links.find()) {
            assertTrue(links.group(1), shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.group(1)));
        }
        driver.settle(500);
        assertTrue(driver.log.toString(), driver.log.toString().contains("act=android.intent.action.DIAL dat=tel:"));
        // Following the links also closes the chat screen, and the dot is gone once the page has
        // been shown.
        assertTrue(chat.isFinishing());
        assertTrue(driver.findAll("v_unread").isEmpty());

        // The recommend page asks for a share through its link; its share button shares the same.
        driver.tap("btn_reccomend");
        WebView recommend = (WebView) driver.find("common_webview");
        String recommendPage = shadowOf(recommend).getLastLoadedUrl();
        // The recommend page's URL carries the client number and login info as query parameters.
        assertTrue(recommendPage, recommendPage.startsWith(backend.url() + "h5/recommend?clientSn=10001&LoginInfo="));
        // The share link is read from the served HTML, so the test follows the same link the page
        // offers.
        Matcher share = Pattern.compile("href=\"(ralbevo://recommend/share[^\"]+)\"").matcher(fetch(recommendPage));
        assertTrue(share.find());
        assertTrue(shadowOf(recommend).getWebViewClient().shouldOverrideUrlLoading(recommend, share.group(1)));
        driver.settle(1000);
        assertEquals(ShareChannelActivity.class, driver.current().getClass());
        // text1#0 picks the first share channel; the page's own share button must open the same
        // share screen again.
        driver.tap("text1#0").tap("iv_share");
        assertEquals(ShareChannelActivity.class, driver.current().getClass());
    }

    @Test
    public void webScreensOpenedFromOtherScreensLoadTheirPagesAndCountShares() throws Exception {
        // The transcript shows in the Me tab of an account with two contracts.
        AppDriver driver = new AppDriver(false).mainScreenAs("max@example.com").tap("layoutView#4").tap("btn_transcript");
        assertEquals(ShareScoreWebActivity.class, driver.current().getClass());
        String transcript = shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl();
        // Only the URL's prefix is fixed; the token at its end is not checked.
        assertTrue(transcript, transcript.startsWith(backend.url() + "h5/selvilia/membercenter/achievement/dist/view/src/m.html?clientSn=E10005&brandId=3&token="));
        String html = fetch(transcript);
        assertTrue(html, html.contains("Max 已上课 1 节"));
        driver.tap("iv_share");
        assertEquals(ShareChannelActivity.class, driver.current().getClass());
        // Picking the first share channel closes the share screen before the next web screen is
        // started.
        driver.tap("text1#0");

        // Course detail opens the evaluation of a lesson.
        driver.app.startActivity(new Intent(driver.app, EvaluationWebActivity.class)
                .putExtra("KEY_EVALUATION_SN_DATA", "2026090004").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The evaluation screen takes only the lesson's serial number as an extra and builds its
        // page URL from it.
        driver.settle(1000);
        assertTrue(fetch(shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl()).contains("《颜色和形状》 David Green"));

        // SimpleWebActivity loads whatever URL it is given; its web view has its own id,
        // swv_simple.
        driver.app.startActivity(new Intent(driver.app, SimpleWebActivity.class)
                .putExtra("url", backend.url() + "h5/landing?ClientSn=10005").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle(1000);
        String landing = shadowOf((WebView) driver.find("swv_simple")).getLastLoadedUrl();
        assertTrue(fetch(landing).contains("小华 邀请你一起学英语"));
    }
}
