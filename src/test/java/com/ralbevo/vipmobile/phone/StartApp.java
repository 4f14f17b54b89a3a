package com.ralbevo.vipmobile.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app from its launcher activity like a device, prints
 * each screen, dialog and toast that opens, runs the taps and typing of -Dscript=... and saves a
 * screenshot of the last screen to -Dscreenshot=... (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(true).launch();
        driver.run(System.getProperty("script", ""));
        File screenshot = new File(System.getProperty("screenshot", "target/screen.png"));
        driver.screenshot(screenshot);
        System.out.println("screenshot: " + screenshot.getAbsolutePath());
    }
}
