/*
 * The base requestDataRefresh only shows the spinner. setRefreshing(false) hides it, and when
 * mSwipeRefreshLayout is not yet set these calls do nothing.
 */
package com.ralbevo.vipmobile.phone.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.ui.widget.MultiSwipeRefreshLayout;

/**
 * 带下拉刷新的Fragment：布局里的 review_swipe_refresh_layout 下拉时调 requestDataRefresh
 */
public abstract class SwipeRefreshFragment extends BaseFragment {
    protected MultiSwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain this id as a MultiSwipeRefreshLayout. Otherwise the cast fails,
        // or the next line throws on null.
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.review_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDataRefresh();
            }
        });
    }

    public void requestDataRefresh() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean refresh) {
        // The field is null before onViewCreated, so earlier calls are ignored.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    public void dismiss() {
        // Delegates to the inherited dismissLoadingDialog.
        dismissLoadingDialog();
    }
}
