/*
 * Pager adapter that serves the given fragments in list order, under two fixed titles read from
 * string resources.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralbevo.vipmobile.phone.R;

import java.util.List;

/**
 * 我的课程两页：已预约、已完成
 */
public class LessonsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public LessonsPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        titles = new String[]{context.getString(R.string.cap_lessons_vp_title_type01),
                context.getString(R.string.cap_lessons_vp_title_type02)};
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
        // Titles exist only for positions 0 and 1, so the fragment list is meant to hold exactly
        // two entries.
        return titles[position];
    }
}
