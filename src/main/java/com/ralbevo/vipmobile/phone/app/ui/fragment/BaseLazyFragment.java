/*
 * Both setUserVisibleHint and onViewCreated call tryLoad, because either may arrive last. loaded
 * is reset in onDestroyView so that a recreated view loads again.
 */
package com.ralbevo.vipmobile.phone.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment (e.g. a ViewPager page) that loads its data only once it is both shown to the user
 * and has its view: lazyLoad runs once per view.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean loaded;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    private void tryLoad() {
        // setUserVisibleHint can arrive before the view exists, which is why getView is checked.
        // The loaded flag prevents a repeat load when the hint is set again.
        if (!loaded && getUserVisibleHint() && getView() != null) {
            loaded = true;
            lazyLoad();
        }
    }
}
