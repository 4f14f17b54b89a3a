/*
 * Plays back a finished dubbing page by page. initData reads the record list that MyDubActivity
 * passes under "dubbingInfo" and sets the page count. initView then attaches an adapter that
 * creates one PlayDubFragment per record. Each fragment calls showNextPage when its audio ends,
 * and the pager moves forward until the last page. initData has to run first because the adapter's
 * count reads mTotalPage.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放配音
 */

public class PlayDubActivity extends BaseActivity implements PlayDubFragment.StatusListener {
    private int mTotalPage = 0;
    private List<StoryBookDubResultData.StoryBookDubResult.BookInfoBean.RecordBean> recordList;
    ViewPager mViewPager;

    /**
     * Gives each fragment this activity as its listener, plus its record, the total count and its
     * own index.
     */
    public class DubbingFragmentAdapter extends FragmentStatePagerAdapter {

        public DubbingFragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // PlayDubFragment saves these values itself, because the state adapter may destroy and
            // recreate pages as the user swipes.
            return PlayDubFragment.newInstance(PlayDubActivity.this, recordList.get(position), recordList.size(), position);
        }

        @Override
        public int getCount() {
            return mTotalPage;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_book_dubbing);
        initData();
        initView();
    }

    private void initView() {
        TopNavigationBar topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);
        topNavigationBar.setTitleText(getString(R.string.story_book_dubbing));

        DubbingFragmentAdapter dubbingFragmentAdapter = new DubbingFragmentAdapter(getSupportFragmentManager());
        //viewpager
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        mViewPager.setAdapter(dubbingFragmentAdapter);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        recordList = extras.getParcelableArrayList("dubbingInfo");
        // The extra must be present, because its size becomes the page count used by both getCount
        // and showNextPage.
        mTotalPage = recordList.size();

    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }

    /**
     * current is the index of the page to show next. When the last page finishes it equals
     * mTotalPage and is ignored. With 3 pages, page index 2 ends and calls with 3, so the pager
     * stays put.
     */
    @Override
    public void showNextPage(int current) {
        if (current != mTotalPage) {
            mViewPager.setCurrentItem(current, true);
        }
    }
}
