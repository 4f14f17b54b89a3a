/*
 * Runs the start, guide, login, registration, password-reset and parent-binding flows through
 * AppDriver against the shared backend replacement. setUp resets the seeded upgrade state, and
 * loginWithPassword walks from a fresh launch through the guide to the login form. Where a flow
 * ends in a web page, the test plays the page's part by posting straight to the backend URL the
 * WebView loaded. It then hands any redirect back to the WebView client. Assertions check the
 * current activity, dialog texts, UserInfoTool's login state and the backend's recorded requests
 * and accounts.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.business.guide.GuideActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.BindParentActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Start, guide, login, register and parent binding, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTestBase {

    @Before
    public void setUp() {
        // The seed lives for the whole class, so an upgrade state set by one test would carry into
        // later launches. Resetting it to "0" lets the other tests reach the guide without an
        // upgrade dialog.
        backend.seed.getAsJsonObject("appConfig").addProperty("upgradeState", "0");
    }

    private static String dialogText(AppDriver driver) {
        // Fails with a readable message when no dialog is showing, instead of a
        // NullPointerException on the next line.
        assertNotNull("a dialog", driver.dialog());
        return AppDriver.texts(driver.dialog().getWindow().getDecorView());
    }

    private AppDriver loginWithPassword(String account, String password) {
        // Each call launches a fresh app instance, so a retry never reuses a screen left by a
        // failed attempt.
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_login");
        return driver.type("etLoginAccount", account).type("etLoginPassword", password).tap("tv_login");
    }

    @Test
    public void loggedOutStartLoadsTheConfigurationAndShowsTheGuide() {
        AppDriver driver = new AppDriver(false).launch();
        assertEquals(GuideActivity.class, driver.current().getClass());
        // Each startup call must appear at least once; their order and count are not checked.
        for (String call : new String[]{"GET track/2/start", "GET config/2/getConfig", "POST System/Config/GetAppConfig", "POST ErrorCode/Refresh"}) {
            assertTrue(call, backend.requests.contains(call));
        }
        assertTrue(AppDriver.texts(driver.current().getWindow().getDecorView()).contains("账号登录"));
    }

    @Test
    public void suggestedUpgradeCanWaitAndForcedUpgradeDownloads() {
        // State "1" is the suggested upgrade: declining with tv_no continues to the guide.
        backend.seed.getAsJsonObject("appConfig").addProperty("upgradeState", "1");
        AppDriver driver = new AppDriver(false).launch();
        assertTrue(dialogText(driver).contains(driver.app.getString(R.string.upgrade_msg_tip)));
        driver.tap("tv_no");
        assertEquals(GuideActivity.class, driver.current().getClass());

        // State "2" is the forced upgrade: accepting queues exactly one DownloadManager request,
        // read through Robolectric's shadow.
        backend.seed.getAsJsonObject("appConfig").addProperty("upgradeState", "2");
        driver = new AppDriver(false).launch();
        assertTrue(dialogText(driver).contains(driver.app.getString(R.string.upgrade_msg_compel_tip)));
        driver.tap("tv_yes");
        DownloadManager downloads = (DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndBrandThenBindsTheParent() {
        // A wrong password keeps the login screen and shows the error dialog.
        AppDriver driver = loginWithPassword("mama@example.com", "wrong");
        assertTrue(dialogText(driver).contains("账号或密码错误"));
        assertEquals(LoginActivityV2.class, driver.current().getClass());

        // This account is refused even with the right password: the app stays on login, stays
        // logged out and shows a dialog.
        driver = loginWithPassword("adult@example.com", "abc123");
        assertEquals(LoginActivityV2.class, driver.current().getClass());
        assertFalse(UserInfoTool.isLogin());
        assertNotNull(driver.dialog());

        driver = loginWithPassword("mama@example.com", "abc123");
        // Login goes through the effective-contract check before binding. Choosing the mother
        // writes connectedType 2 into the backend's account and completes the login.
        assertEquals(BindParentActivity.class, driver.current().getClass());
        assertTrue(backend.requests.contains("GET contract/2/getEffectiveContract"));
        driver.tap("iv_mother").tap("tv_ok");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals(2, backend.accounts.get("mama@example.com").get("connectedType").getAsInt());
        assertTrue(UserInfoTool.isLogin());
    }

    @Test
    public void smsLoginSendsACodeAndRefusesEmptyOrWrongOnes() {
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_sms_login");
        driver.type("etPhone", "13800000001").tap("txtVerify");
        // The backend keeps the code it sent for that phone. Afterwards the button is either
        // disabled or no longer shows its initial label, so the countdown has started.
        String code = backend.lastCode("13800000001");
        assertNotNull(code);
        assertFalse(((TextView) driver.find("txtVerify")).isEnabled() && ((TextView) driver.find("txtVerify")).getText().toString().equals("获取验证码"));

        driver.tap("tv_login");
        // With no code typed, the login request never reaches the backend.
        assertFalse(backend.requests.contains("POST User/Common/AppSmsLogin"));
        // Picks a wrong code that differs from the real one whichever it is: "111111" when the
        // real code is "000000", otherwise "000000".
        driver.type("etVerifyCode", code.equals("000000") ? "111111" : "000000").tap("tv_login");
        assertFalse(UserInfoTool.isLogin());
        driver.type("etVerifyCode", code).tap("tv_login");
        assertEquals(BindParentActivity.class, driver.current().getClass());
    }

    @Test
    public void registerPageReturnsATicketThatLogsIn() throws Exception {
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_register");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        WebView web = (WebView) driver.find("common_webview");
        String page = shadowOf(web).getLastLoadedUrl();
        // The register page must carry the brand id and a returnUrl for the app to receive the
        // result.
        assertTrue(page, page.startsWith(backend.url() + "h5/register?brandId=3&returnUrl="));

        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are switched off so the Location header, the deep link holding the ticket, can
        // be read instead of followed.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        String returnUrl = Uri.parse(page).getQueryParameter("returnUrl");
        post.getOutputStream().write(("account=new@example.com&phone=13900000009&name=Lily&password=pw1234&brandId=3&returnUrl="
                + java.net.URLEncoder.encode(returnUrl, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String back = post.getHeaderField("Location");
        assertTrue(back, back.startsWith("ralbevo://register/login?ticket="));

        // Feeds the deep link to the WebView's client as if the page had navigated there. The app
        // then logs in with the ticket and moves on to binding.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        driver.settle(2000);
        assertEquals(BindParentActivity.class, driver.current().getClass());
    }

    @Test
    public void forgotPasswordPageResetsThePasswordWithAnSmsCode() throws Exception {
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_login").tap("tv_forgetpassword");
        String page = shadowOf((WebView) driver.find("common_webview")).getLastLoadedUrl();
        assertEquals(backend.url() + "h5/forget?brandId=3", page);

        // What the page does: asks for a code, then sends it with the new password.
        HttpURLConnection sms = (HttpURLConnection) new URL(backend.url() + "mobapi/Notify/SMS/SendVerificateCode").openConnection();
        sms.setDoOutput(true);
        sms.getOutputStream().write("{\"mobile\":\"13800000003\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, sms.getResponseCode());
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        post.setDoOutput(true);
        // The code is taken from the backend, which keeps the last code sent to that phone.
        post.getOutputStream().write(("phone=13800000003&password=new999&code=" + backend.lastCode("13800000003")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // Reaching binding with the new password proves the reset changed the stored password.
        assertEquals(BindParentActivity.class, loginWithPassword("expired@example.com", "new999").current().getClass());
    }

    @Test
    public void loggedInStartOpensTheMainScreenUnlessTheContractIsGone() {
        // A logged-in, bound user launching again goes straight to the main screen.
        loginWithPassword("mama@example.com", "abc123").tap("iv_father").tap("tv_ok");
        AppDriver driver = new AppDriver(false).launch();
        assertEquals(MainActivity.class, driver.current().getClass());

        AppDriver.loggedOut();
        // For the account whose contract is gone, a later launch lands on login, and the contract
        // check was requested.
        loginWithPassword("expired@example.com", "abc123").tap("iv_father").tap("tv_ok");
        driver = new AppDriver(false).launch();
        assertEquals(LoginActivityV2.class, driver.current().getClass());
        assertTrue(backend.requests.contains("GET contract/2/getEffectiveContract"));
    }

    @Test
    public void skipOpensTheMainScreenAsAGuest() {
        // Skipping from the guide reaches the main screen without logging in.
        AppDriver driver = new AppDriver(false).launch().tap("tv_guide_skip");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertFalse(UserInfoTool.isLogin());
    }
}
