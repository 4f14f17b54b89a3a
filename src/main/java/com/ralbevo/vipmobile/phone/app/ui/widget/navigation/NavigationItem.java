/*
 * Holds the values for one bottom bar tab. NavigationItemView reads resId and name when an item is
 * bound to it; the fragment is only stored here.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.navigation;

import android.support.v4.app.Fragment;

/** One tab of the bottom bar: its icon (a selector), its name and the fragment it shows. */
public class NavigationItem {
    /**
     * A drawable resource id, passed to setImageResource.
     */
    private int resId;
    private String name;
    private Fragment fragment;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
