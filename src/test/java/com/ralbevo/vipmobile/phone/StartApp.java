/*
 * Runs the app under Robolectric as a one-off session rather than a check. The class setup starts
 * the backend replacement once. The single test launches the app, plays the script from the script
 * system property and saves a screenshot, and the class teardown stops the backend. Native
 * graphics mode is set so that the saved screenshot holds rendered pixels.
 */
package com.ralbevo.vipmobile.phone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Backend;

/**
 * The start command (see README): starts the backend replacement where the host setting points,
 * runs the app from its launcher activity like a device, prints
 * each screen, dialog and toast that opens, runs the taps and typing of -Dscript=... and saves a
 * screenshot of the last screen to -Dscreenshot=... (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Static so that the class-level hooks can share it and a single backend serves the whole run.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started before any activity launches, so the app's first requests already find it.
        backend = AppDriver.startBackend();
        System.out.println("backend replacement at " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver(true).launch();
        driver.run(System.getProperty("script", ""));
        // A relative default resolves against the working directory, which is why the absolute
        // path is printed below.
        File screenshot = new File(System.getProperty("screenshot", "target/screen.png"));
        driver.screenshot(screenshot);
        System.out.println("screenshot: " + screenshot.getAbsolutePath());
    }
}
