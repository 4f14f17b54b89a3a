/*
 * Base DialogFragment that logs each lifecycle step under the concrete class's simple name and
 * sets the app language again on create and resume. Analytics page tracking starts in onCreate and
 * ends in onPause. Three helpers run child-fragment transactions, and each one records its change
 * on the child back stack.
 */
package com.ralbevo.vipmobile.phone.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.ralbevo.vipmobile.phone.app.business.setting.TutorMobileUtils;

public class BaseFragment extends DialogFragment {
    /**
     * Uses getClass(), so the tag and the analytics page name are the subclass's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "onCreate:" + this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getContext() is available here for the language
        // update.
        TutorMobileUtils.updateLanguage(getContext());
        // Opens the page record that onPageEnd closes in onPause, under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.w(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.w(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.w(TAG, "onStart:" + this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.w(TAG, "onStop:" + this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy:" + this.getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.w(TAG, "onResume:" + this.getClass().getName());
        super.onResume();
        // Applied again on resume so a language change made elsewhere shows when the fragment
        // returns.
        TutorMobileUtils.updateLanguage(getContext());
    }

    @Override
    public void onPause() {
        Log.w(TAG, "onPause:" + this.getClass().getName());
        super.onPause();
        // Ends the page record started in onCreate under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
    /**
     * Replace Child Fragment
     *
     * @param containerViewId
     * @param fragment
     */
    public void replaceChildFragment(int containerViewId, Fragment fragment) {
        // The replace goes on the child back stack, so Back restores the previous child; commit()
        // is asynchronous and throws IllegalStateException once state has been saved.
        getChildFragmentManager().beginTransaction().addToBackStack(null).replace(containerViewId, fragment).commit();
    }

    /**
     * Insert Child Fragment
     *
     * @param containerViewId
     * @param fragment
     */
    public void addChildFragment(int containerViewId, Fragment fragment) {
        // Added on top of any fragment already in the container; Back removes it again.
        getChildFragmentManager().beginTransaction().addToBackStack(null).add(containerViewId, fragment).commit();
    }

    /***
     * Remove Child Fragment
     *
     * @param fragment
     */
    public void removeChildFragment(Fragment fragment) {
        // The removal is also put on the back stack, so Back restores the removed fragment.
        getChildFragmentManager().beginTransaction().addToBackStack(null).remove(fragment).commit();
    }
}
