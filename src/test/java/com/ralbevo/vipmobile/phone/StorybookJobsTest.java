package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.StoryBookDetailActivity;
import com.ralbevo.vipmobile.phone.app.proxy.WebJumpProxy;
import com.selvilia.view.main.home.storybook.StoryBookActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Storybooks: browse by age group, detail with the daily unlock, dubbing with scoring, my dubs; from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StorybookJobsTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        AppDriver.loggedOut();
        backend.storybooks.unlocked.clear();
        backend.storybooks.lastUnlock.clear();
        backend.storybooks.dubs.clear();
    }

    private static String texts(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    private static AppDriver link(AppDriver driver, String url) {
        WebJumpProxy.jumpActivity((BaseActivity) driver.current(), WebJumpProxy.parseUrl(url));
        return driver.settle(1500);
    }

    @Test
    public void storybooksAreBrowsedByAgeGroupAndOpenedFromTheLinks() {
        AppDriver driver = link(new AppDriver(false).mainScreenAs("mama@example.com"), "ralbevo://storebook/more");
        assertEquals(StoryBookActivity.class, driver.current().getClass());
        TabLayout tabs = (TabLayout) driver.find("story_tab");
        assertEquals(3, tabs.getTabCount());
        assertEquals("5-6岁", tabs.getTabAt(1).getText().toString());
        RecyclerView books = (RecyclerView) driver.findAll("rvStory").get(0);
        assertEquals(2, books.getAdapter().getItemCount());
        // The second book of the youngest group is locked.
        assertEquals(View.GONE, books.getChildAt(0).findViewById(R.id.relLock).getVisibility());
        assertEquals(View.VISIBLE, books.getChildAt(1).findViewById(R.id.relLock).getVisibility());
        books.getChildAt(0).performClick();
        driver.settle(1500);
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("The Red Ball"));

        link(driver, "ralbevo://storebook/detail?materialSn=201&title=Sam");
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Sam Goes to the Park"));
        assertTrue(backend.requests.contains("POST Content/Common/GetLibraryMaterialWithJrAgeCollection"));
    }
}
