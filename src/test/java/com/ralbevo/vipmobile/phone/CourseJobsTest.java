package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkScoreAdapter;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyStore;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.VocabuaryAllAdapter;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.flux.Action;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Course detail, consultant review, homework, evaluation, material and word preview, and the vocabulary bank. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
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
        backend.courses.seedBanks();
    }

    @After
    public void clearRequests() {
        backend.requests.clear();
    }

    private static String screen(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    private static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(List<WordData.DataBean> words) {
        List<String> names = new ArrayList<>();
        for (WordData.DataBean word : words) {
            names.add(word.getName());
        }
        return names;
    }

    /** The word book has no entry on the Me tab of this app (the new center hides it), so it opens as its screens do. */
    private static AppDriver openVocabulary(AppDriver driver) {
        driver.current().startActivity(new Intent(driver.current(), VocabularyActivity.class));
        return driver.settle(1500);
    }

    private static void showAll(AppDriver driver) {
        ((TabLayout) driver.find("tlTable")).getTabAt(1).select();
        driver.settle(1500);
    }

    private static List<String> allWords(AppDriver driver) {
        RecyclerView list = (RecyclerView) driver.find("recyclerAll");
        return names(((VocabuaryAllAdapter) list.getAdapter()).getData());
    }

    @Test
    public void vocabularyBankShowsLatestAndAllWordsPlaysThemAndDeletesTheSelected() {
        AppDriver driver = openVocabulary(new AppDriver(false).mainScreenAs("mama@example.com"));
        String latest = screen(driver);
        assertTrue(latest, latest.indexOf("red") < latest.indexOf("elephant") && latest.indexOf("elephant") < latest.indexOf("English"));

        driver.tap("imgSound#0");
        assertEquals(R.drawable.red_speaker, drawable(driver.findAll("imgSound").get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.speaker, drawable(driver.findAll("imgSound").get(0)));

        showAll(driver);
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "elephant", "English", "red"), allWords(driver));
        RecyclerView all = (RecyclerView) driver.find("recyclerAll");
        ((LinearLayoutManager) all.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        driver.settle(300);
        // One group per letter whatever its case: elephant and English share the e group.
        String groups = screen(driver);
        assertTrue(groups, groups.contains("e | elephant") && !groups.contains("E | English"));

        driver.tap("txtEdit");
        assertTrue(screen(driver).contains("已选择0个"));
        driver.tap("cbSelected#0");
        driver.tap("cbSelected#1");
        assertTrue(screen(driver), screen(driver).contains("已选择2个"));
        driver.tap("txtDelete");
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "red"), backend.courses.bankOf("10001"));
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "red"), allWords(driver));
        assertTrue(screen(driver).contains("生词本"));

        driver.tap("txtEdit").tap("rdCheckAll");
        assertTrue(screen(driver), screen(driver).contains("已选择6个"));
        driver.tap("txtDelete");
        assertEquals(0, backend.courses.bankOf("10001").size());
        assertTrue(screen(driver).contains("还没有收藏单词哦"));
    }
}
