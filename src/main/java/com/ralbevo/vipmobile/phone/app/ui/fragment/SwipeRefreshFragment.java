package com.ralbevo.vipmobile.phone.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.ralbevo.vipmobile.phone.app.ui.widget.MultiSwipeRefreshLayout;

/**
 * A list fragment with pull to refresh: the first MultiSwipeRefreshLayout of its view becomes
 * mSwipeRefreshLayout, and a pull calls requestDataRefresh.
 */
public abstract class SwipeRefreshFragment extends BaseFragment {
    protected MultiSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = find(view);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
        }
    }

    private static MultiSwipeRefreshLayout find(View view) {
        if (view instanceof MultiSwipeRefreshLayout) return (MultiSwipeRefreshLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MultiSwipeRefreshLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Pull to refresh; subclasses load their first page again. */
    public void requestDataRefresh() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean refresh) {
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(refresh);
    }

    /** Ends the refresh animation and the loading dialog. */
    public void dismiss() {
        setRefreshing(false);
        dismissLoadingDialog();
    }
}
