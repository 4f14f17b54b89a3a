/*
 * getItemOffsets reserves one pixel after each item and onDraw paints it beneath the items, so the
 * line fills that gap instead of covering content. Any orientation other than 0 is treated as
 * horizontal.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1px grey divider under each item of a vertical list (orientation 0), or right of each item of
 * a horizontal one (1).
 */
public class RecycleItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;

    public RecycleItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) outRect.set(0, 0, 0, 1);
        else outRect.set(0, 0, 1, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // A child whose bottom is at 120 gets its line on row 120, the pixel just reserved
            // below it.
            if (orientation == 0) c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + 1, paint);
            else c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom(), paint);
        }
    }
}
