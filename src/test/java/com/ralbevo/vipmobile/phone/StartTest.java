/*
 * Checks the app's cold start, with the driver's logged-out state restored before each test. It
 * covers the Application's static setup and API host, the splash as the first activity, and the
 * splash when no backend answers. The failure test then starts a backend partway through and
 * retries with the same dialog button, so one button covers both the failed path and the
 * successful one. The backend is stopped in a finally block, so a failing assertion does not leave
 * it running.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.guide.GuideActivity;
import com.ralbevo.vipmobile.phone.app.business.logo.LogoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The app's start: the Application's setup, the splash, and the splash's failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppDriver.loggedOut();
    }

    @Test
    public void applicationSetsUpAndTheSplashShows() {
        assertNotNull(MobileApplication.getInstance());
        assertEquals("com.ralbevo.vipmobile.phone", DeviceInfo.PackageName);
        // The host for key 2 must begin with the vipmobile.apiHost system property, so the app's
        // requests reach wherever that property points.
        assertTrue(HostManager.getInstance().getApiHost(2).startsWith(System.getProperty("vipmobile.apiHost")));
        AppDriver driver = new AppDriver(false).launch();
        assertEquals(LogoActivity.class, driver.activities.get(0).getClass());
    }

    @Test
    public void withNoServerTheFailureDialogShowsAndReloadStartsAgain() throws Exception {
        AppDriver driver = new AppDriver(false).launch();
        Dialog failure = driver.dialog();
        assertNotNull("failure dialog", failure);
        assertTrue(AppDriver.texts(failure.getWindow().getDecorView()).contains(driver.app.getString(R.string.cap_logo_failure)));

        driver.tap("tv_yes");
        // A retry that fails again shows a new dialog object, so assertNotSame proves that a
        // second attempt really ran rather than the old dialog staying up.
        assertNotSame("a new attempt fails again", failure, driver.dialog());

        Backend backend = AppDriver.startBackend();
        try {
            driver.tap("tv_yes");
            assertEquals(GuideActivity.class, driver.current().getClass());
            // Requests are recorded as method plus path, so this proves that the successful retry
            // reached the start endpoint.
            assertTrue(backend.requests.contains("GET track/2/start"));
        } finally {
            backend.stop();
        }
    }
}
