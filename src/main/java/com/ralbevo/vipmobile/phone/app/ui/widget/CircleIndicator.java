/*
 * Each draw reads the page count and the current item from the attached ViewPager. Page changes
 * and adapter data changes only trigger a redraw. The DataSetObserver is only handed out by
 * getDataSetObserver, so the caller must register it with the adapter for count changes to appear.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of a ViewPager, the current one filled. */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // With zero or one page, nothing is drawn.
        if (count <= 1) return;
        // The radius is a quarter of the height and centres sit 3 radii apart. For example, height
        // 16 gives r=4 and gap=12. With 3 pages on a 100 px wide view, the first centre is at
        // (100−24)/2 = 38, then 50 and 62.
        float r = getHeight() / 4f, gap = r * 3;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xFF0288CE : 0xFFDDDDDD);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, r, paint);
        }
    }
}
