/*
 * Drives the app under Robolectric from a logged-in main screen into a lesson's course detail, and
 * from there to its review, homework, evaluation, material, word and vocabulary screens. Each test
 * checks both what those screens show and what the backend from JobsTestBase records or holds.
 * Screen tests start with openCourse, which launches the detail through ActivityJumpProxy and
 * waits for it. The other helpers read the current window's texts, or find views by id name
 * through AppDriver. setUp asks the courses backend to seed its word banks before every test,
 * because tests here delete and add words. The last three tests skip the UI and call
 * VocabularyStore and HomeworkScoreAdapter directly.
 */
package com.ralbevo.vipmobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.adviserToReview.AdviserToReviewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.CourseDetailNewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkActivity;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkScoreAdapter;
import com.ralbevo.vipmobile.phone.app.business.web.EvaluationWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.WonderfulReviewWebAct;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.Mp3DownLoader;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyActivity;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.VocabularyStore;
import com.ralbevo.vipmobile.phone.app.business.vocabularys.views.VocabuaryAllAdapter;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.data.WordData;
import com.ralbevo.vipmobile.phone.app.flux.Action;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Course detail, consultant review, homework, evaluation, material and word preview, and the vocabulary bank. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest extends JobsTestBase {

    /**
     * Runs before each test, so tests that delete or add bank words start from what seedBanks sets
     * up rather than from what an earlier test left.
     */
    @Before
    public void setUp() {
        backend.courses.seedBanks();
    }

    /**
     * Joins every text of the current activity's window through AppDriver.texts; assertions match
     * substrings of that, including runs separated by " | ".
     */
    private static String screen(AppDriver driver) {
        return AppDriver.texts(driver.current().getWindow().getDecorView());
    }

    /**
     * Asks the Robolectric shadow which resource the drawable was created from, so a test can tell
     * the playing speaker icon from the idle one; the view must be an ImageView.
     */
    private static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Keeps list order, so comparing against Arrays.asList checks sorting as well as content.
     */
    private static List<String> names(List<WordData.DataBean> words) {
        List<String> names = new ArrayList<>();
        for (WordData.DataBean word : words) {
            names.add(word.getName());
        }
        return names;
    }

    /** The lesson's course detail, as the lesson rows open it. */
    private static AppDriver openCourse(AppDriver driver, String sessionSn) {
        // The current activity is cast to BaseActivity, so the driver must be on such a screen
        // when this is called.
        ActivityJumpProxy.showCourseDetailActivity((BaseActivity) driver.current(), sessionSn);
        // Two seconds of driver time let the detail request answer; the assertion then fails if
        // any other screen ended up on top.
        driver.settle(2000);
        assertEquals(CourseDetailNewActivity.class, driver.current().getClass());
        return driver;
    }

    /**
     * True when findAll returns at least one view with that id name; rows the lesson's flags leave
     * out count as not shown.
     */
    private static boolean shown(AppDriver driver, String idName) {
        return !driver.findAll(idName).isEmpty();
    }

    /**
     * Depth-first search that returns the first WebView met, or null; the instanceof check in the
     * loop condition ends the loop at once for views that are not groups.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the current screen's web view loaded. */
    private static String loadedUrl(AppDriver driver) {
        // Throws NullPointerException when the window holds no WebView, because webView then
        // returns null.
        return webView(driver.current().getWindow().getDecorView()).getOriginalUrl();
    }

    /**
     * Fetches the page body as UTF-8 so tests can check what the backend serves, not only the URL
     * the app loaded; try-with-resources closes the stream even when reading fails.
     */
    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The word book has no entry on the Me tab of this app (the new center hides it), so it opens as its screens do. */
    private static AppDriver openVocabulary(AppDriver driver) {
        // Starts VocabularyActivity on top of whatever screen is current; settle lets its requests
        // answer before tests read the lists.
        driver.current().startActivity(new Intent(driver.current(), VocabularyActivity.class));
        return driver.settle(1500);
    }

    /**
     * Selects the tab at index 1, whose list recyclerAll is what allWords reads.
     */
    private static void showAll(AppDriver driver) {
        ((TabLayout) driver.find("tlTable")).getTabAt(1).select();
        driver.settle(1500);
    }

    private static List<String> allWords(AppDriver driver) {
        // Reads the adapter's data rather than the drawn rows, so words scrolled out of view are
        // included.
        RecyclerView list = (RecyclerView) driver.find("recyclerAll");
        return names(((VocabuaryAllAdapter) list.getAdapter()).getData());
    }

    /** Clips of three seconds: a word or page is still seen playing after the tap, and stopped a while later. */
    private static AppDriver threeSecondClips(AppDriver driver) {
        // Every media source reports 3000 ms duration and no preparation delay, so a speaker still
        // shows playing right after a tap and is idle again after settling 3000 ms; set before the
        // driver opens screens so their players see it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return driver;
    }

    @Test
    public void courseDetailShowsTheLessonWithTheRowsItsFlagsAllowAndFollowsTheTeacher() {
        // For this lesson the header texts and the five rows its flags allow must all show, while
        // the highlights row stays hidden.
        AppDriver driver = openCourse(new AppDriver(false).mainScreenAs("mama@example.com"), "2026090002");
        String header = screen(driver);
        for (String text : new String[]{"一对一", "已进教室", "我的家人", "David Green", "关注", "课程详情"}) {
            assertTrue(text + " in " + header, header.contains(text));
        }
        for (String row : new String[]{"rl_teaching_material", "rl_class_word", "rl_homework", "rl_evaluation_after_class", "rl_adviser_to_review"}) {
            assertTrue(row, shown(driver, row));
        }
        assertFalse(shown(driver, "rl_wonderful_review"));

        // Following changes the label to the followed text at once, and it is still there after
        // leaving and reopening the detail.
        driver.tap("lly_focus");
        assertTrue(screen(driver).contains("已关注"));
        driver.back();
        openCourse(driver, "2026090002");
        assertTrue(screen(driver).contains("已关注"));
        // Unfollowing needs confirmation: lly_focus opens a picker and its submit button clears
        // the follow, leaving the plain follow label.
        driver.tap("lly_focus").tap("picker_submit");
        assertTrue(screen(driver).contains("关注") && !screen(driver).contains("已关注"));

        // An absent lesson: no review or evaluation rows.
        driver.back();
        openCourse(driver, "2026090003");
        assertTrue(screen(driver).contains("等待进教室"));
        assertFalse(shown(driver, "rl_adviser_to_review"));
        assertFalse(shown(driver, "rl_evaluation_after_class"));
    }

    @Test
    public void consultantReviewCommentReportAndHighlightsOpenFromTheCourseDetail() {
        AppDriver driver = openCourse(new AppDriver(false).mainScreenAs("mama@example.com"), "2026090001");
        // Without a comment report the review row opens the native AdviserToReviewActivity, which
        // lists the consultant's comment as one text run.
        driver.tap("rl_adviser_to_review");
        assertEquals(AdviserToReviewActivity.class, driver.current().getClass());
        assertTrue(screen(driver).contains("Jessica Brown | Great job on colors and shapes today!"));
        // One back closes the review screen and one the detail, so the next openCourse starts from
        // the main screen again.
        driver.back().back();

        // A lesson with a comment report opens it as a share page.
        openCourse(driver, "2026090002").tap("rl_adviser_to_review");
        assertEquals(ShareWebActivity.class, driver.current().getClass());
        // The share page gets its URL from a serialized ActivityDetail in the KEY_WEB_PAGE_DATA
        // extra, and capture mode from a boolean extra.
        GetActivityData.ActivityDetail report = (GetActivityData.ActivityDetail) driver.current().getIntent().getSerializableExtra("KEY_WEB_PAGE_DATA");
        assertEquals(backend.url() + "h5/comments?sessionSn=2026090002", report.getUrl());
        assertTrue(driver.current().getIntent().getBooleanExtra(ShareWebActivity.INTENT_SHARE_CAPTURE_MODE, false));
        driver.tap("iv_share");
        // The backend counts shares under a key built from account, session and another number;
        // waitFor polls until that count is exactly one, so a doubled share report fails too.
        PushWebJobsTest.waitFor(driver, () -> Integer.valueOf(1).equals(backend.push.shares.get("mama@example.com 2026090002 5002")));

        // loggedOut clears the login so a new driver can sign in as another account.
        AppDriver.loggedOut();
        driver = openCourse(new AppDriver(false).mainScreenAs("oxford@example.com"), "2026110003");
        driver.tap("rl_wonderful_review");
        assertEquals(WonderfulReviewWebAct.class, driver.current().getClass());
        // The highlights URL starts with the consultant's number and name and ends with the client
        // number, both plain and passed through LegacyTreeCodeUtils.GetTree3Base64Encode, then the
        // session; only the start and the end are checked, so anything between them is free.
        String highlights = loadedUrl(driver);
        assertTrue(highlights, highlights.startsWith(backend.url() + "h5/oxford/review?consultantSn=5001&consultantName=Jessica Brown")
                && highlights.endsWith("&clientSn=" + backend.accounts.get("oxford@example.com").get("clientSn").getAsString() + "&clientSnDEC="
                + LegacyTreeCodeUtils.GetTree3Base64Encode(backend.accounts.get("oxford@example.com").get("clientSn").getAsString()) + "&sessionSn=2026110003"));
    }

    @Test
    public void homeworkOpensAsScoreSheetNewStylePageOrNoticeAsTheLessonsHomeworkIs() throws IOException {
        AppDriver driver = openCourse(new AppDriver(false).mainScreenAs("mama@example.com"), "2026090001");
        driver.tap("rl_homework");
        assertEquals(HomeworkActivity.class, driver.current().getClass());
        String sheet = screen(driver);
        // The score sheet shows the score header, the part title, and each question with a tick on
        // the right option and a cross on the child's wrong pick.
        assertTrue(sheet, sheet.contains("作业得分 | 50 | 第一部分 | 1.What color is the apple? | ✔ A.red | B.blue | C.green"
                + " | 2.Which shape has three sides? | A.circle | ✘ B.square | ✔ C.triangle"));
        driver.back().back();

        openCourse(driver, "2026090002").tap("rl_homework");
        // For this lesson the homework is a web page in CommonWebViewActivity; fetching the same
        // URL confirms what the backend serves for it.
        assertEquals(CommonWebViewActivity.class, driver.current().getClass());
        assertEquals(backend.url() + "h5/homework?sessionSn=2026090002", loadedUrl(driver));
        assertTrue(fetch(loadedUrl(driver)).contains("作业已完成"));
        driver.back().back();

        // Homework not yet done: a notice, no homework screen.
        openCourse(driver, "2026090003").tap("rl_homework");
        // The notice is a dialog over the course detail, which stays the current screen, so its
        // text is read from the driver's dialog window.
        assertEquals(CourseDetailNewActivity.class, driver.current().getClass());
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains("请先完成课后作业再评价"));
    }

    @Test
    public void evaluationPageOpensWithATokenThatNamesTheLesson() throws IOException {
        AppDriver driver = openCourse(new AppDriver(false).mainScreenAs("mama@example.com"), "2026090002");
        driver.tap("rl_evaluation_after_class");
        assertEquals(EvaluationWebActivity.class, driver.current().getClass());
        // The URL carries a token instead of the session number; finding the lesson's title in the
        // fetched page shows the backend ties the token to this lesson.
        String url = loadedUrl(driver);
        assertTrue(url, url.startsWith(backend.url() + "h5/evaluation?token="));
        assertTrue(fetch(url).contains("《我的家人》"));
    }

    @Test
    public void materialPagesPlayTheirAudioAndTheWordsTabPlaysEachWord() {
        // threeSecondClips is applied before the driver starts, so the material and word players
        // get three-second clips.
        AppDriver driver = openCourse(threeSecondClips(new AppDriver(false)).mainScreenAs("mama@example.com"), "2026090001");
        driver.tap("rl_teaching_material");
        assertEquals(MaterialWordPreviewActivity.class, driver.current().getClass());
        // The counter reads page 01 of 06 and the thumbnail list holds all six pages; page one has
        // audio, so the mp3 widget shows.
        assertTrue(screen(driver).contains("01 of 06"));
        assertEquals(6, ((RecyclerView) driver.find("rv_recyclerView")).getAdapter().getItemCount());
        assertTrue(shown(driver, "mp3Widget"));
        // Page 3 has no audio, page 4 has.
        driver.tap("img_material_thumb#2");
        // Thumbnail indexes are zero-based: #2 is page 03 and #3 is page 04.
        assertTrue(screen(driver).contains("03 of 06"));
        assertFalse(shown(driver, "mp3Widget"));
        driver.tap("img_material_thumb#3");
        assertTrue(screen(driver).contains("04 of 06"));
        driver.tap("mp3Widget");
        // The widget's first child is the speaker image, which turns red while the clip plays.
        assertEquals(R.drawable.red_speaker, drawable(((ViewGroup) driver.find("mp3Widget")).getChildAt(0)));
        driver.back();

        driver.tap("rl_class_word");
        // The word row opens a screen with its second tab (index 1) already selected.
        assertEquals(1, ((TabLayout) driver.find("tl_title")).getSelectedTabPosition());
        RecyclerView words = (RecyclerView) driver.find("recycler");
        // This lesson has five words; each row shows the name, then its meanings by part of
        // speech, one per line.
        assertEquals(5, words.getAdapter().getItemCount());
        assertTrue(screen(driver).contains("red | adj.:红色的;\nn.:红色;"));
        driver.tap("imgSound#0");
        assertEquals(R.drawable.red_speaker, drawable(driver.findAll("imgSound").get(0)));
        // Playing a word also stores its mp3, so Mp3DownLoader finds a local file for the word's
        // audio URL.
        assertFalse(Mp3DownLoader.getFileFromLocal(backend.url() + "audio/word/red.mp3").isEmpty());
    }

    @Test
    public void vocabularyBankShowsLatestAndAllWordsPlaysThemAndDeletesTheSelected() {
        AppDriver driver = openVocabulary(threeSecondClips(new AppDriver(false)).mainScreenAs("mama@example.com"));
        String latest = screen(driver);
        // Only the relative order of three words on the latest tab is checked, not the whole list.
        assertTrue(latest, latest.indexOf("red") < latest.indexOf("elephant") && latest.indexOf("elephant") < latest.indexOf("English"));

        driver.tap("imgSound#0");
        assertEquals(R.drawable.red_speaker, drawable(driver.findAll("imgSound").get(0)));
        // After 3000 ms the clip ends and the icon is back to the idle speaker.
        driver.settle(3000);
        assertEquals(R.drawable.speaker, drawable(driver.findAll("imgSound").get(0)));

        showAll(driver);
        // The all tab sorts by letter ignoring case, so elephant comes before English and both sit
        // between dog and red.
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "elephant", "English", "red"), allWords(driver));
        RecyclerView all = (RecyclerView) driver.find("recyclerAll");
        ((LinearLayoutManager) all.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        driver.settle(300);
        // One group per letter whatever its case: elephant and English share the e group.
        String groups = screen(driver);
        assertTrue(groups, groups.contains("e | elephant") && !groups.contains("E | English"));

        // Edit mode starts with nothing selected; the checkbox indexes count drawn rows, so after
        // the scroll #0 and #1 are elephant and English, as the deletion below shows.
        driver.tap("txtEdit");
        assertTrue(screen(driver).contains("已选择0个"));
        driver.tap("cbSelected#0");
        driver.tap("cbSelected#1");
        assertTrue(screen(driver), screen(driver).contains("已选择2个"));
        driver.tap("txtDelete");
        // The deletion reaches both the backend bank of client 10001 and the list on screen, and
        // the bank title still shows after the list refreshes.
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "red"), backend.courses.bankOf("10001"));
        assertEquals(Arrays.asList("apple", "banana", "bear", "cat", "dog", "red"), allWords(driver));
        assertTrue(screen(driver).contains("生词本"));

        // Select-all counts the six words left; deleting them empties the bank and switches the
        // screen to the empty-bank message.
        driver.tap("txtEdit").tap("rdCheckAll");
        assertTrue(screen(driver), screen(driver).contains("已选择6个"));
        driver.tap("txtDelete");
        assertEquals(0, backend.courses.bankOf("10001").size());
        assertTrue(screen(driver).contains("还没有收藏单词哦"));
    }

    @Test
    public void wordBankKeptOnTheDeviceTakesTheServerChangesSinceItWasSavedAndIsThatChildsOwn() {
        // The first visit to the all tab leaves a saved copy on the device; the backend bank is
        // then changed behind it.
        AppDriver driver = openVocabulary(new AppDriver(false).mainScreenAs("mama@example.com"));
        showAll(driver);
        driver.back();
        backend.courses.addWord("10001", "zebra");
        backend.courses.removeWord("10001", "bear");
        // Clearing the request log means the next check sees only the calls made on reopening.
        backend.requests.clear();
        showAll(openVocabulary(driver));
        // Reopening asks only for the changes since the saved copy, and the list merges them: bear
        // is gone, zebra is added, and the order is still sorted.
        assertTrue(backend.requests.toString(), backend.requests.contains("GET vocabulary/2/getDiff"));
        assertEquals(Arrays.asList("apple", "banana", "cat", "dog", "elephant", "English", "red", "zebra"), allWords(driver));

        // The words kept on the device are the logged-in child's: another child sees its own (empty) bank.
        AppDriver.loggedOut();
        // A fresh login as another account shows the empty-bank message, so saved words do not
        // carry over between children.
        driver = openVocabulary(new AppDriver(false).mainScreenAs("oxford@example.com"));
        showAll(driver);
        assertTrue(screen(driver), screen(driver).contains("还没有收藏单词哦"));
    }

    @Test
    public void allWordsSortLettersFirstIgnoringCaseAndIndexEachLettersFirstWord() {
        // Builds the all-words data by hand and feeds it through the store's action handler, with
        // no network or UI.
        WordData data = new WordData();
        List<WordData.DataBean> words = new ArrayList<>();
        for (String name : new String[]{"zebra", "Apple", "3D", "ant", "Bear", "cat"}) {
            WordData.DataBean word = new WordData.DataBean();
            word.setName(name);
            words.add(word);
        }
        data.setData(words);
        VocabularyStore store = new VocabularyStore();
        // The action name must match the one VocabularyStore handles; its payload is the WordData
        // built above.
        store.onAction(new Action<>("action_vocabulary_all", data));
        // Words starting with a letter come first, ignoring case, so ant sorts before Apple; 3D,
        // which starts with a digit, comes after all of them.
        assertEquals(Arrays.asList("ant", "Apple", "Bear", "cat", "zebra", "3D"), names(store.getWordDataAll().getData()));
        java.util.Map<String, Integer> index = store.getWordAllFastMap();
        // The index maps each upper-cased first character to the position of its first word in the
        // sorted list: A→0 (ant), B→2, C→3, Z→4 and 3→5, five keys in all.
        assertEquals(5, index.size());
        assertEquals(Arrays.asList(0, 2, 3, 4, 5), Arrays.asList(index.get("A"), index.get("B"), index.get("C"), index.get("Z"), index.get("3")));
    }

    /**
     * Builds a type-two question: the word, the definition shown as its prompt, then the right
     * answer and the child's answer as 1-based option numbers in string form.
     */
    private static HomeworkData.QuestionsEntity matching(int number, String word, String definition, String answer, String childAnswer) {
        HomeworkData.QuestionsEntity question = new HomeworkData.QuestionsEntity();
        question.setQuestionNumber(number);
        question.setQuestionTypeId(HomeworkData.QUESTION_TYPE_TWO);
        question.setQuestion(word);
        question.setDefinition(definition);
        question.setQuestionAnswer(answer);
        question.setHomeworkAnswer(childAnswer);
        return question;
    }

    private static String row(HomeworkScoreAdapter adapter, int position) {
        // Creates and binds one holder outside any RecyclerView, using the view type the adapter
        // reports for that position; the FrameLayout only serves as the parent for inflation.
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return AppDriver.texts(holder.itemView);
    }

    @Test
    public void scoreSheetNumbersMatchingQuestionsFromOneAndShowsTheWordTheChildPicked() {
        // A choice question whose child answer differs from the key, so the sheet must show both a
        // tick and a cross.
        HomeworkData.QuestionsEntity choice = new HomeworkData.QuestionsEntity();
        choice.setQuestionNumber(1);
        choice.setQuestionTypeId(HomeworkData.QUESTION_TYPE_ONE);
        choice.setQuestion("Who is your mother's son?");
        choice.setQuestionSelect(Arrays.asList("brother", "sister"));
        choice.setQuestionAnswer("brother");
        choice.setHomeworkAnswer("sister");
        // The last argument is the score text of the header row; after it comes one part per
        // question type, each with its own title.
        HomeworkScoreAdapter adapter = new HomeworkScoreAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(choice,
                matching(2, "father", "爸爸", "1", "2"), matching(3, "mother", "妈妈", "2", "2")), "67");
        assertEquals("作业得分 | 67", row(adapter, 0));
        assertEquals("第一部分 | 1.Who is your mother's son? | ✔ A.brother | ✘ B.sister", row(adapter, 1));
        // Matching questions are renumbered from 1 within their part, even though they are
        // numbered 2 and 3. Options are the matching words in order, so answer "1" ticks father
        // and the child's "2" crosses mother.
        assertEquals("第二部分 | 1.爸爸 | ✔ father | ✘ mother", row(adapter, 2));
        // When the child's pick equals the answer only the tick shows, and rows after the first in
        // a part carry no part title.
        assertEquals("2.妈妈 | ✔ mother", row(adapter, 3));
    }
}
