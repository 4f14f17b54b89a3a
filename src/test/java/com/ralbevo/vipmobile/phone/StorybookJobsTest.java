/*
 * Drives the app from its main screen through the storybook features and checks both the screens
 * and what the shared backend recorded. The backend is static and outlives each test, so setUp
 * first clears its unlocked books, last-unlock records and dubs, and registers a listener that
 * collects every media player the app creates. The played helper searches those players for a
 * sound that has started. The microphone helper feeds AudioRecord synthetic samples, and record
 * taps the dubbing button around a wall-clock wait, so the app scores real samples. The dubbed
 * helper posts page takes straight to the backend with the logged-in user's token, so a test can
 * begin with pages already dubbed. One test runs the score post-processor on its own, without the
 * app's screens.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvatia.cube.policy.SonantPostProcess;
import com.ralbevo.androidcore.apisdk.net.UserTransferTool;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.DubActivity;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.MyDubActivity;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.PlayDubActivity;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import onekeyshare.ShareChannelActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.EnumSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.home.storybook.StoryBookDetailActivity;
import com.ralbevo.vipmobile.phone.app.proxy.WebJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.selvilia.view.main.home.storybook.StoryBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Storybooks: browse by age group, detail with the daily unlock, dubbing with scoring, my dubs; from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StorybookJobsTest extends JobsTestBase {

    /**
     * Filled by the create listener from setUp, one entry per player in creation order. It is only
     * emptied when a test clears it, so played sees every player created since the test began.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Whether a player of the app has started the sound from this path or address. */
    private boolean played(String source) {
        // A player matches when its data source equals the one built from the same string, and its
        // state shows that playback was reached (STARTED, PAUSED or PLAYBACK_COMPLETED). A player
        // that was only prepared, or was stopped or reset, does not count. A page sound that has
        // finished sits in PLAYBACK_COMPLETED and still counts.
        for (ShadowMediaPlayer player : players) {
            if (DataSource.toDataSource(source).equals(player.getDataSource())
                    && EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PAUSED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(player.getState())) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void setUp() {
        // Registered before any activity exists, so the players of the first screen are captured
        // as well.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The unlock-once-a-day rule and the dub scores would otherwise carry over from whichever
        // test ran earlier in the same backend.
        backend.storybooks.unlocked.clear();
        backend.storybooks.lastUnlock.clear();
        backend.storybooks.dubs.clear();
    }

    private static String texts(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    /**
     * Deep links go through the app's own parser and jump proxy, as an incoming link would. The
     * current activity must be a BaseActivity for the cast. Settling 1.5 s lets the target
     * activity become current before the caller checks it.
     */
    private static AppDriver link(AppDriver driver, String url) {
        WebJumpProxy.jumpActivity((BaseActivity) driver.current(), WebJumpProxy.parseUrl(url));
        return driver.settle(1500);
    }

    @Test
    public void storybooksAreBrowsedByAgeGroupFromTheHomeStripAndTheLinks() {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        View strip = driver.find("storyBookWrap");
        // The header of the home strip opens the full list, one tab per age group.
        strip.findViewById(R.id.homeHeadView).performClick();
        driver.settle(1500);
        assertEquals(StoryBookActivity.class, driver.current().getClass());
        TabLayout tabs = (TabLayout) driver.find("story_tab");
        assertEquals(3, tabs.getTabCount());
        assertEquals("5-6岁", tabs.getTabAt(1).getText().toString());
        // Each tab page holds its own rvStory list. The first one found is the youngest group's.
        RecyclerView books = (RecyclerView) driver.findAll("rvStory").get(0);
        assertEquals(2, books.getAdapter().getItemCount());
        // The second book of the youngest group is locked.
        assertEquals(View.GONE, books.getChildAt(0).findViewById(R.id.relLock).getVisibility());
        assertEquals(View.VISIBLE, books.getChildAt(1).findViewById(R.id.relLock).getVisibility());
        books.getChildAt(0).performClick();
        driver.settle(1500);
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Where Is My Hat?"));

        // Two backs leave the detail and then the list, returning to the main screen. The strip
        // view found earlier still belongs to that screen, so its list can be clicked again.
        driver.back().back();
        ((RecyclerView) strip.findViewById(R.id.rvView)).getChildAt(1).performClick();
        driver.settle(1500);
        assertTrue(texts(driver).contains("A Day at the Farm"));

        assertEquals(StoryBookActivity.class, link(driver, "ralbevo://storebook/more").current().getClass());
        link(driver, "ralbevo://storebook/detail?materialSn=80005&title=Bear");
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Good Night, Bear"));
    }

    @Test
    public void aLockedBookUnlocksBySharingOnceADay() {
        // Book 80005 is locked, so its detail shows the share-to-unlock prompt instead of the
        // pages.
        AppDriver driver = link(new AppDriver(false).mainScreenAs("mama@example.com"), "ralbevo://storebook/detail?materialSn=80005&title=Bear");
        assertTrue(texts(driver).contains("分享到朋友圈即可解锁绘本"));
        driver.tap("tv_unlock");
        assertEquals(ShareChannelActivity.class, driver.current().getClass());
        // The second row of the share picker is the channel that unlocks. The index syntax
        // "text1#1" in the next tap picks the same row as get(1) here.
        assertEquals("WechatMoments", ((TextView) driver.findAll("text1").get(1)).getText().toString());
        driver.tap("text1#1");
        assertTrue(backend.requests.contains("POST PictureBook/UnlockPictureBook"));

        // Opened again, the book shows its pages' animation and the dubbing entry.
        link(driver, "ralbevo://storebook/detail?materialSn=80005&title=Bear");
        assertEquals(View.VISIBLE, driver.find("rely_mp4").getVisibility());
        assertEquals("我要配音", ((TextView) driver.find("tv_dub_incomplete")).getText().toString());

        // A second locked book waits for tomorrow.
        link(driver, "ralbevo://storebook/detail?materialSn=80004&title=Lily");
        driver.tap("tv_unlock");
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(AppDriver.texts(ShadowToast.getLatestToast().getView()).contains(driver.app.getString(R.string.story_book_can_unlock)));
        assertEquals(View.VISIBLE, driver.find("flUnlock").getVisibility());

        // An open book's animation plays in the web view.
        link(driver, "ralbevo://storebook/detail?materialSn=80001&title=Ball");
        driver.tap("llyStoryImage");
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
    }

    /** The microphone hears a voice for its first voicedMillis, then silence. */
    private static void microphone(int voicedMillis) {
        // The map is keyed by AudioRecord and created on each call. Every new recorder starts its
        // sample count at zero, and calling microphone again restarts the count for all recorders.
        Map<Object, long[]> heard = new HashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                long[] samples = heard.computeIfAbsent(record, r -> new long[1]);
                for (int i = 0; i < size; i++, samples[0]++) {
                    // Counts 16 samples per millisecond. With microphone(1000), samples 0 to 15999
                    // carry a sine of amplitude 6000 advancing 0.2 rad per sample, and all later
                    // samples are 0. With microphone(0), every sample is 0.
                    data[offset + i] = samples[0] < voicedMillis * 16L ? (short) (6000 * Math.sin(samples[0] * 0.2)) : 0;
                }
                // Every read is filled completely, so the recorder never sees a short read or an
                // end of data.
                return size;
            }
        });
    }

    /** Records for about the given time on the shown dubbing page and waits for the score. */
    private static AppDriver record(AppDriver driver, long millis) throws InterruptedException {
        driver.tap("iv_dubbing");
        // A wall-clock wait, not looper time: the recorder needs real time to pull samples from
        // the source.
        Thread.sleep(millis);
        driver.tap("iv_dubbing").settle(1500);
        // Advances the paused main looper by 2 s so that delayed work after stopping, such as
        // showing the score, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return driver;
    }

    /** The full stars shown (on the first page that shows stars). */
    private static int fullStars(AppDriver driver, int full) {
        int count = 0;
        for (String id : new String[]{"iv_star1", "iv_star2", "iv_star3"}) {
            // Only the first view with each id is counted, because a pager can hold the same stars
            // on several pages. An id that is not shown adds nothing. Stars drawn from full, full,
            // empty give 2.
            for (View star : driver.findAll(id).subList(0, Math.min(1, driver.findAll(id).size()))) {
                count += shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId() == full ? 1 : 0;
            }
        }
        return count;
    }

    private static List<String> redWords(AppDriver driver) {
        // The text must be a Spanned, or the cast fails.
        Spanned text = (Spanned) ((TextView) driver.findAll("tv_dub_text").get(0)).getText();
        List<String> red = new ArrayList<>();
        // Every foreground-colour span counts whatever its colour. The marked words come back in
        // the order getSpans returns them.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            red.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return red;
    }

    private static AppDriver dubbingPage(String materialSn) {
        AppDriver driver = link(new AppDriver(false).mainScreenAs("mama@example.com"), "ralbevo://storebook/detail?materialSn=" + materialSn + "&title=x");
        // Only works for a book the user can open; with setUp's cleared state, the tests use
        // 80001.
        return driver.tap("tv_dub_incomplete").settle(1500);
    }

    @Test
    public void aPageIsDubbedScoredFromTheRecordingAndUploaded() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // Pages 2 and 3 are uploaded with scores 70 and 40 before the book opens. Only page 1 is
        // left undubbed, which is why the pager opens at index 0.
        dubbed("80001", 2, 70, 40);
        link(driver, "ralbevo://storebook/detail?materialSn=80001&title=x").tap("tv_dub_incomplete").settle(1500);
        assertEquals(DubActivity.class, driver.current().getClass());
        // It opens at the page not dubbed yet, and that page's own sound plays first.
        assertEquals(0, ((ViewPager) driver.find("vp_pager")).getCurrentItem());
        assertTrue(texts(driver).contains("Where is my hat?"));
        // The page sound must already be downloaded to the local path the app's downloader keeps
        // for that address, and must be non-empty, before it plays.
        String pageSound = Mp3DownLoader.getFileFromLocal(backend.url() + "storybook/80001-1.wav");
        assertTrue(new File(pageSound).length() > 0);
        assertTrue(played(pageSound));

        // Voice for 60 s covers the whole 300 ms take, so every word is heard: no word is marked,
        // the score is above 85 and three stars show.
        microphone(60000);
        record(driver, 300);
        assertEquals(3, fullStars(driver, R.drawable.pic_smallstar_full));
        assertTrue(redWords(driver).isEmpty());
        // The backend's dubs for this user and book, by page index. The take just recorded is page
        // 1.
        Map<Integer, JsonObject> dubs = backend.storybooks.dubs.get("10001/80001");
        assertTrue(dubs.get(1).get("score").getAsInt() > 85);
        // Every page is dubbed now: the preview opens my dubs.
        driver.tap("tv_preview_dubbing");
        assertEquals(MyDubActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Where Is My Hat?"));
    }

    @Test
    public void silentAndUnspokenWordsScoreLowAndStarsFollowTheBooksRule() throws Exception {
        AppDriver driver = dubbingPage("80001");
        // Only the first second of samples carries voice, while the take lasts about a second of
        // wall-clock time. The first word is heard, but the last one is marked as unspoken.
        microphone(1000);
        record(driver, 1000);
        int score = backend.storybooks.dubs.get("10001/80001").get(1).get("score").getAsInt();
        List<String> red = redWords(driver);
        assertFalse(red.contains("Where"));
        assertTrue(red.contains("hat?"));
        // Book 80001: up to 60 one star, up to 85 two, above three.
        assertEquals(score <= 60 ? 1 : score <= 85 ? 2 : 3, fullStars(driver, R.drawable.pic_smallstar_full));

        // Pure silence: the score is 0, no star is full, and all four words of "Where is my hat?"
        // are marked.
        microphone(0);
        record(driver, 1000);
        assertEquals(0, backend.storybooks.dubs.get("10001/80001").get(1).get("score").getAsInt());
        assertEquals(0, fullStars(driver, R.drawable.pic_smallstar_full));
        assertEquals(4, redWords(driver).size());
    }

    @Test
    public void theEnginesSubScoresAreRevisedToItsOverallScore() throws Exception {
        // The post-processor changes the sub-scores only when the engine's params name cloud
        // sentence scoring. The final assertion shows a result without params passes through
        // unchanged.
        String params = "\"params\":{\"coreProvideType\":\"cloud\",\"request\":{\"coreType\":\"en.sent.score\",\"rank\":100}}";
        JSONObject high = new JSONObject(new SonantPostProcess().process(
                "{" + params + ",\"result\":{\"overall\":90,\"accuracy\":70,\"fluency\":95,\"integrity\":60,\"rank\":100}}")).getJSONObject("result");
        // With overall 90, accuracy 70 and integrity 60 both come out as 80, while fluency 95 is
        // kept.
        assertEquals(80, high.getInt("accuracy"));
        assertEquals(95, high.getInt("fluency"));
        assertEquals(80, high.getInt("integrity"));
        JSONObject low = new JSONObject(new SonantPostProcess().process(
                "{" + params + ",\"result\":{\"overall\":40,\"accuracy\":70,\"fluency\":30,\"integrity\":100,\"rank\":100}}")).getJSONObject("result");
        // With overall 40, accuracy 70 and integrity 100 come down to 40, while fluency 30 is
        // kept.
        assertEquals(40, low.getInt("accuracy"));
        assertEquals(30, low.getInt("fluency"));
        assertEquals(40, low.getInt("integrity"));
        JSONObject none = new JSONObject(new SonantPostProcess().process(
                "{" + params + ",\"result\":{\"overall\":0,\"accuracy\":20,\"fluency\":10,\"integrity\":20,\"rank\":100}}")).getJSONObject("result");
        // With overall 0, every sub-score comes out as 0.
        assertEquals(0, none.getInt("accuracy") + none.getInt("fluency") + none.getInt("integrity"));
        // Without the engine's params the result is passed on as it is.
        String bare = "{\"result\":{\"overall\":90,\"accuracy\":70}}";
        assertEquals(bare, new SonantPostProcess().process(bare));
    }

    /** Uploads a take for pages from firstPage on, as the dubbing page does. */
    private static void dubbed(String materialSn, int firstPage, int... scores) throws Exception {
        // Goes around the app, so the token header ties each take to whoever is logged in. Call
        // this only after mainScreenAs.
        OkHttpClient http = new OkHttpClient();
        // Page numbers run from firstPage, and each page takes the score at its offset. For
        // example, dubbed("80001", 1, 98, 70, 40) posts page 1 with 98, page 2 with 70 and page 3
        // with 40.
        for (int page = firstPage; page < firstPage + scores.length; page++) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("data", null, RequestBody.create(MediaType.parse("application/json"),
                            "{\"bookSn\":" + materialSn + ",\"pageIndex\":" + page + ",\"totalScore\":" + scores[page - firstPage] + "}"))
                    .addFormDataPart("file", "take.wav", RequestBody.create(MediaType.parse("audio/*"), new byte[]{1, 2, 3}))
                    .build();
            // The response is closed without checking its status; a failed upload only shows up in
            // later assertions.
            http.newCall(new Request.Builder().url(backend.url() + "PictureBook/SubmitDubResult").header("token", UserTransferTool.getToken())
                    .post(body).build()).execute().close();
        }
    }

    @Test
    public void myDubsShowTheStarsPlayEachPageAndDubAgainOpensTheBook() throws Exception {
        AppDriver driver = new AppDriver(false).mainScreenAs("mama@example.com");
        // All three pages are dubbed before the app opens the book.
        dubbed("80001", 1, 98, 70, 40);
        link(driver, "ralbevo://storebook/detail?materialSn=80001&title=Ball");
        // Pages of three, two and one stars: two stars of three.
        assertEquals(2, fullStars(driver, R.drawable.pic_smallstar_full));
        driver.tap("tv_dub_preview");
        assertEquals(MyDubActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Where Is My Hat?"));
        // My dubs shows the same two stars using the big-star drawable.
        assertEquals(2, fullStars(driver, R.drawable.pic_bigstar_full));

        driver.tap("iv_play_dubbing");
        assertEquals(PlayDubActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("1/3"));
        // Each page's take plays, and when it ends the next page follows, up to the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, ((ViewPager) driver.find("vp_pager")).getCurrentItem());
        assertTrue(played(backend.storybooks.dubs.get("10001/80001").get(3).get("audio").getAsString()));
        // Back from the home screen the page plays again, and a turned phone keeps the page.
        players.clear();
        driver.leaveAndReturn();
        assertTrue(played(backend.storybooks.dubs.get("10001/80001").get(3).get("audio").getAsString()));
        // Rotating recreates the activity, yet it still shows the third page.
        assertTrue(texts(driver.rotate()).contains("3/3"));

        driver.back().tap("tv_dub_again");
        assertEquals(StoryBookDetailActivity.class, driver.current().getClass());
        assertTrue(texts(driver).contains("Where Is My Hat?"));
    }
}
