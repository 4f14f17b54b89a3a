/*
 * Runs the page-by-page dubbing screen for one picture book and tracks which pages already have a
 * recording. onCreate reads the book from the intent and marks pages whose entry already carries a
 * dub address as done. It then configures and creates the speech engine asynchronously, and builds
 * the pager only when creation has ended, whether it succeeded or not. Each page fragment reports
 * back through the StatusListener methods: a finished page flips its flag, a scored recording is
 * posted as a multipart upload, and scroll events lock or unlock the pager's swiping.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnCreateProcessListener;
import com.lanvatia.cube.param.CoreCreateParam;
import com.lanvatia.cube.util.FileHelper;
import com.lanvatia.cube.util.constant.ErrorCode;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.storybook.DubInfo;
import com.ralbevo.vipmobile.phone.app.data.storybook.LanvatiaResultBean;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDetailData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetDub;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubBody;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.selmelia.business.module.login.UserDataUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 绘本配音: one DubFragment per sentence (mp3List entry) of the book passed under "bookDetail".
 * Owns the speech engine, uploads every scored recording and unlocks the preview once all pages
 * are dubbed.
 */
public class DubActivity extends BaseActivity implements DubFragment.StatusListener {
    private StoryBookDetailData.BookDetail mBookDetail;
    private List<StoryBookDetailData.BookDetail.Mp3ListBean> mPages;
    /**
     * One flag per page, indexed like mPages; a flag only ever goes from false to true, either
     * from an existing dub address at start or through setDubFinished.
     */
    private boolean[] mDubbed;
    private DubbingViewPager mViewPager;
    private final CoreService mCoreService = CoreService.getInstance();
    /**
     * Stays null until engine creation succeeds and is null again after onDestroy; each fragment
     * receives whatever value it holds when the adapter creates that fragment.
     */
    private Engine mEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_book_dubbing);
        // getParcelableExtra returns null when the extra is absent, so the next line would throw a
        // NullPointerException: the starting intent must carry the book.
        mBookDetail = getIntent().getParcelableExtra("bookDetail");
        mPages = mBookDetail.getMp3List();
        mDubbed = new boolean[mPages.size()];
        for (int i = 0; i < mDubbed.length; i++) {
            // TextUtils.isEmpty treats null and "" alike, so either one means the page still needs
            // dubbing.
            mDubbed[i] = !TextUtils.isEmpty(mPages.get(i).getDubUrl());
        }
        TopNavigationBar topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);
        topNavigationBar.setTitleText(getString(R.string.story_book_dubbing));
        mViewPager = (DubbingViewPager) findViewById(R.id.vp_pager);
        // The pager is not built here; initEngine calls initPager once the engine outcome is
        // known.
        initEngine();
    }

    /**
     * The pages are shown once the engine is created or has failed; without an engine the pages
     * still play the original sound.
     */
    private void initEngine() {
        AIConfig config = AIConfig.getInstance();
        config.setAppKey(KeyTool.getAk());
        config.setSecretKey(KeyTool.getSk());
        config.setUserId(UserDataUtils.getClientSn());
        try {
            // If extracting the provision file fails, engine creation is never started and the
            // pages open at once with mEngine still null.
            config.setProvisionFile(FileHelper.extractProvisionOnce(this, KeyTool.getProvision()).getAbsolutePath());
        } catch (IOException e) {
            initPager();
            return;
        }
        config.setResdirectory(FileHelper.getFilesDir(getApplicationContext()).getAbsolutePath() + "/Resource");
        config.setRecordFilePath(FileHelper.getFilesDir(getApplicationContext()).getAbsolutePath() + "/record");
        // Both callbacks hand initPager to runOnUiThread because it sets the adapter and uses the
        // fragment manager, which must happen on the UI thread.
        mCoreService.initCore(this, new CoreCreateParam("wss://cloud.lanvatia.com:8080", 20, 60, false), new OnCreateProcessListener() {
            @Override
            public void onError(int errorCode, ErrorCode.ErrorMsg errorMsg) {
                runOnUiThread(DubActivity.this::initPager);
            }

            @Override
            public void onCompletion(int resultCode, Engine engine) {
                // mEngine is assigned before initPager is queued, so the fragments that getItem
                // creates receive the new engine.
                mEngine = engine;
                runOnUiThread(DubActivity.this::initPager);
            }
        });
    }

    private void initPager() {
        // The adapter check lets the body run at most once per activity, and the finishing check
        // skips a callback that arrives after the screen has closed.
        if (isFinishing() || mViewPager.getAdapter() != null)
            return;
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                StoryBookDetailData.BookDetail.Mp3ListBean page = mPages.get(position);
                DubInfo info = new DubInfo(position, mPages.size(), mBookDetail.getTitle(), page.getTitle(), page.getMp3Img(),
                        page.getPlay_url(), page.getDubUrl(), page.getDubscore(), isAllDubFinished());
                return DubFragment.newInstance(DubActivity.this, info, mCoreService, mEngine, isAllDubFinished());
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        // Continue at the first page that has no dub yet.
        mViewPager.setCurrentItem(Math.min(mBookDetail.getJumpPage(), mPages.size() - 1), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEngine != null) {
            mEngine.destory();
        }
        mEngine = null;
    }

    /**
     * With zero pages the loop never runs, so an empty book counts as fully dubbed.
     */
    private boolean isAllDubFinished() {
        for (boolean dubbed : mDubbed) {
            if (!dubbed)
                return false;
        }
        return true;
    }

    @Override
    public void startMyDubActivity() {
        Intent intent = new Intent(this, MyDubActivity.class);
        // Integer.parseInt throws NumberFormatException if the material number is not purely
        // numeric.
        intent.putExtra("bookSn", Integer.parseInt(mBookDetail.getMaterialSn()));
        startActivity(intent);
    }

    @Override
    public void setDubFinished(int page) {
        // Comparing the state before and after makes the event fire only on the transition: with
        // flags [true, true, false], setDubFinished(2) posts it, and calling it again posts
        // nothing because wasFinished is already true.
        boolean wasFinished = isAllDubFinished();
        mDubbed[page] = true;
        if (!wasFinished && isAllDubFinished())
            EventBus.getDefault().post(new DubEvent("finished"));
    }

    @Override
    public void setScrollEvent(ScrollEvent event) {
        // NO_SCROLL turns off all swiping, CAN_SCROLL allows both directions, and any other value
        // allows swiping but not to the left.
        mViewPager.setScrollable(event != ScrollEvent.NO_SCROLL);
        mViewPager.setLeftScrollable(event == ScrollEvent.CAN_SCROLL);
    }

    @Override
    public void uploadRecordFile(int page, File audioFile, LanvatiaResultBean resultBean) {
        StoryBookDubBody body = new StoryBookDubBody();
        body.setBookSn(mBookDetail.getMaterialSn());
        // The page index sent is the entry's own page field, not the pager position.
        body.setPageIndex(mPages.get(page).getPage());
        // getResult() must be non-null here, or this line throws before anything is sent.
        body.setTotalScore(resultBean.getResult().getOverall());
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", audioFile.getName(),
                RequestBody.create(MediaType.parse("audio/*"), audioFile));
        // The JSON part is the body's toString() output, sent alongside the audio part named
        // "file".
        Call<StoryBookDetailData> call = RetrofitManager.getInstance().getGreenDayService(RetDub.class)
                .submitDubResult(RequestBody.create(MediaType.parse("application/json"), body.toString()), file);
        RetrofitManager.getInstance().getPackageCall(call).enqueue(new RetrofitCallBack<StoryBookDetailData>() {
            @Override
            public void onTaskDone(Call<StoryBookDetailData> call, Response<StoryBookDetailData> response) {
            }

            @Override
            public void onTaskError(Call<StoryBookDetailData> call, Entry.Status status) {
                showErrorCode(status);
            }
        });
    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }
}
