/*
 * Runs the app against the test backend and takes the TM2 classroom's gateways away one at a time.
 * Gateway 0 is stopped before the lesson is opened, so the chat filling up shows that the room
 * reached another gateway. Gateway 1 is then stopped, and the test waits for the error dialog.
 * Every wait goes through until.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.selmelia.tutormeetcloud.play.TutorMeetPlusPlayActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The TM2 classroom's gateway fail-over: a gateway that doesn't answer is left for the next; none answering is an error. */
@RunWith(RobolectricTestRunner.class)
public class Tm2GatewayTest extends JobsTestBase {

    /** Runs the app until the condition holds (the socket retries on its own clock), at most 30 s. */
    private static void until(AppDriver driver, java.util.function.BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round hands 200 to driver.settle so the
        // app's own work can move on between checks.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            driver.settle(200);
        }
        // This is checked once more after the loop, so running out the 30 s fails the test instead
        // of passing quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theClassroomFailsOverToTheNextGatewayAndReportsWhenNoneAnswers() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // The gateway is stopped before the lesson is opened, so the first connection attempt
        // already meets a dead gateway.
        backend.tm2.gateways.get(0).stop();
        driver.tap("btn_lesson#1");
        assertEquals(TutorMeetPlusPlayActivityV2.class, driver.current().getClass());
        driver.tap("txtTitle#1");
        // A chat of exactly three items is what the test takes as the room being up through the
        // remaining gateway.
        until(driver, () -> ((RecyclerView) driver.find("recyclerViewChat")).getAdapter() != null
                && ((RecyclerView) driver.find("recyclerViewChat")).getAdapter().getItemCount() == 3);

        // With both gateways stopped, no gateway is left to fail over to.
        backend.tm2.gateways.get(1).stop();
        until(driver, () -> driver.dialog() != null && AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("server disconnect"));
        String error = AppDriver.texts(driver.dialog().getWindow().getDecorView());
        assertTrue(error, error.contains(driver.app.getString(R.string.CONNECT_FAIL)) && error.contains("004"));
        assertNotNull(driver.find("tv_yes"));
    }
}
