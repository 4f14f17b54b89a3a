/*
 * Adapts a list to ViewPager pages: it inflates layoutId for each page and hands the view to an
 * OnBuildViewAction to set up and fill. Page numbers map back to list positions by modulo. Each
 * page view serves as its own key and is added to and removed from the container directly.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.customlayoutviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made from one layout, one page per data item (datastep 1). Endless repeats the items
 * without end, so a GalleryView can keep turning forward.
 */
public class CusLayoutAdapter extends PagerAdapter {
    private final Context context;
    private final List<?> data;
    private final int layoutId;
    private boolean endless;
    private OnBuildViewAction action;

    public CusLayoutAdapter(Context context, List<?> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setEndless(boolean endless) {
        this.endless = endless;
    }

    public void setAction(OnBuildViewAction action) {
        this.action = action;
    }

    public int getRealCount() {
        return data.size();
    }

    @Override
    public int getCount() {
        // Endless multiplies the count by 1000, so 3 items give 3000 pages. A single item is never
        // repeated, so it can't be swiped past.
        return endless && data.size() > 1 ? data.size() * 1000 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, page 1501 shows item 1. With an empty list the count is 0, so this is
        // never called and there is no division by zero.
        int real = position % data.size();
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        if (action != null) {
            action.onInitView(view, 1, real);
            action.onBindData(view, 1, real);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
