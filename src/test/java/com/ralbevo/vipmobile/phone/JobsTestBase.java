/*
 * Keeps one static Backend that subclasses and their helpers read directly. The class-level hooks
 * bound its lifetime, and the per-test hooks reset the login state and empty the request log.
 * Request counts inside a test therefore include only the calls made since the previous test
 * ended.
 */
package com.ralbevo.vipmobile.phone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The jobs' test classes: one backend replacement for the class, each test starts logged out, and the requests it
 * made are cleared after it (the next test's application sends its first calls before @Before).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTestBase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void logOut() {
        AppDriver.loggedOut();
    }

    @After
    public void clearRequests() {
        backend.requests.clear();
    }
}
