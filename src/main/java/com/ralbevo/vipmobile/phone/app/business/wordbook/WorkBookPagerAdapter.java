/*
 * Supplies a two-page ViewPager: page 0 is a NewFragment titled 最新加入 and page 1 a SortFragment
 * titled A-Z. Each fragment is created on first request, kept in a field and reused, while a
 * tracking event is sent on every getItem call. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged makes the pager discard and re-instantiate its pages.
 */
package com.ralbevo.vipmobile.phone.app.business.wordbook;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

public class WorkBookPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = WorkBookPagerAdapter.class.getSimpleName();
    private final Context context;
    private SortFragment azFragment;
    private NewFragment newFragment;
    /**
     * The order matches getItem's positions, and the array length fixes the page count at 2.
     */
    String[] titles = {"最新加入", "A-Z"};
    private int mChildCount = 0;

    public WorkBookPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // The local newFragment shadows the field of the same name; this.newFragment is the cached
        // field. Positions other than 0 and 1 return null, but getCount limits requests to those
        // two.
        LogUtils.i(TAG, "getItem position = " + position);
        BaseFragment newFragment = null;
        switch (position) {
            case 0:
                TrackUtils.customTrack(context, "单词本", "最新加入");
                if (this.newFragment == null) {
                    this.newFragment = new NewFragment();
                }
                newFragment = this.newFragment;
                break;
            case 1:
                TrackUtils.customTrack(context, "单词本", "a-z");
                if (azFragment == null) {
                    azFragment = new SortFragment();
                }
                newFragment = azFragment;
                break;
        }
        return newFragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    /**
     * POSITION_NONE tells ViewPager that every page has moved out, so each notifyDataSetChanged
     * rebuilds all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
