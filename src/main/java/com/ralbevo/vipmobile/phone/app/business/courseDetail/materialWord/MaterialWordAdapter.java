/*
 * Serves a ViewPager from two caller-owned parallel lists: getItem and getCount read the fragment
 * list, and getPageTitle reads the title list at the same index. Both lists are kept by reference,
 * not copied, so the title list must be at least as long as the fragment list, or getPageTitle
 * throws IndexOutOfBoundsException.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the material/word preview: one fragment per tab title.
 */
public class MaterialWordAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MaterialWordAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
