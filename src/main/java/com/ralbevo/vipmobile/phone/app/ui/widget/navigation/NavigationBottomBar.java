/*
 * Builds a bottom tab bar from a list of NavigationItems and keeps at most one tab marked
 * selected. setData adds one NavigationItemView per item into the inflated container and remembers
 * the list, which getFragmentIndex searches by fragment class name. A click or setSelected(int)
 * first clears every tab, then selects one and informs the OnTabSelectedListener. For the tab
 * holding CenterNewFragment, setData also runs an update check and badges that tab when a new
 * version exists.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selmelia.business.module.checkupdate.CheckUpdateManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.CenterNewFragment;
import com.ralbevo.vipmobile.phone.app.business.newFeature.NewFeatureManager;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.List;

public class NavigationBottomBar extends LinearLayout {
    private LinearLayout layoutView;
    private OnTabSelectedListener tabSelectedListener;
    private List<NavigationItem> navigationItems;

    /**
     * Deselecting every tab before selecting the clicked one keeps at most one selected; the cast
     * relies on this listener being set only on NavigationItemViews, as setData does.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TraceLog.i();
            NavigationItemView navigationItemView = (NavigationItemView) view;
            setUnSelected();
            setSelected(navigationItemView);
        }
    };

    public NavigationBottomBar(Context context) {
        this(context, null);
    }

    public NavigationBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        TraceLog.i();
        // In the layout editor nothing is inflated and layoutView stays null.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.navigation_bottom_nav_bar, this);
            layoutView = (LinearLayout) findViewById(R.id.layoutView);
        }
    }

    public void clearChildView() {
        if (layoutView != null) {
            layoutView.removeAllViews();
        }
    }

    public void setData(List<NavigationItem> items) {
        TraceLog.i();
        // A null or empty list only logs an error and leaves the bar as it was.
        if (items != null && items.size() != 0) {
            LayoutParams layoutParams;
            // Views are appended, not replaced, so calling setData again without clearChildView
            // first adds a second set of tabs.
            for (final NavigationItem item : items) {
                final NavigationItemView navigationItemView = new NavigationItemView(getContext());
                navigationItemView.setNavigationItem(item);
                // Weight 1 on every tab makes them share the container's space evenly.
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
                layoutView.addView(navigationItemView, layoutParams);
                if (item.getFragment().getClass().equals(CenterNewFragment.class)){
                    CheckUpdateManager.checkUpdateVersionSimple(new CheckUpdateManager.OnCheckUpdateSimple() {
                        @Override
                        public void onCheckUpdateResult(boolean updateAvailable) {
                            if(updateAvailable){
                                // The badge is keyed by a constant name plus the app version from
                                // TutorUtils and attached to this tab's badge host.
                                NewFeatureManager.setNewFeatureBadge("CHECK_HAS_NEW_VERSION", TutorUtils.getVersion(getContext()), navigationItemView.getBadgeHost(), getContext());
                            }
                        }
                    });
                }
                navigationItemView.setOnClickListener(onClickListener);
            }
            navigationItems = items;
            layoutView.requestLayout();
        } else {
            TraceLog.e();
        }
    }

    public int getFragmentIndex (String fragmentName){
        // tabPos starts at -1 and is incremented before each comparison, so it equals the current
        // item's index; for items [A, CenterNewFragment], looking up "CenterNewFragment" returns
        // 1. A name that matches nothing also returns 0, the same as the first tab.
        int tabPos = -1;
        if(navigationItems == null || navigationItems.size()<=0){
            return 0;
        }
        for (NavigationItem item:navigationItems){
            tabPos ++;
            if(item.getFragment().getClass().getSimpleName().equals(fragmentName)){
                return tabPos;
            }
        }
        return 0;
    }

    public void setSelected(int index) {
        setUnSelected();
        // An index past the last tab leaves every tab unselected.
        if (index < layoutView.getChildCount()) {
            NavigationItemView navigationItemView = (NavigationItemView) layoutView.getChildAt(index);
            setSelected(navigationItemView);
        }
    }

    private void setSelected(NavigationItemView navigationItemView) {
        TraceLog.i();
        // The view is selected before the listener runs, and a false return from onTabSelected
        // does not undo it.
        navigationItemView.setSelected(true);
        if (tabSelectedListener != null) {
            if (tabSelectedListener.onTabSelected(navigationItemView.getItem())) {
                navigationItemView.setSelected(true);
            }
        } else {
            navigationItemView.setSelected(true);
        }
    }

    private void setUnSelected() {
        TraceLog.i();
        int count = layoutView.getChildCount();
        for (int i = 0; i < count; i++) {
            NavigationItemView navigationItemView = (NavigationItemView) layoutView.getChildAt(i);
            navigationItemView.setSelected(false);
        }
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        TraceLog.i();
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * 底部 tab 点击接口
     */
    public interface OnTabSelectedListener {
        boolean onTabSelected(NavigationItem item);
    }
}
