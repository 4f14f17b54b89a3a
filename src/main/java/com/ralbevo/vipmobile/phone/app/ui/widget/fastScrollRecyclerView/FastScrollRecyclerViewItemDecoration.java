/*
 * Draws the sections of a FastScrollRecyclerView after its items, one equal row each, with the
 * touched one highlighted; any other RecyclerView gets nothing.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

/** Draws the letter index of a FastScrollRecyclerView over its right edge. */
public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FastScrollRecyclerViewItemDecoration(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent instanceof FastScrollRecyclerView)) return;
        FastScrollRecyclerView view = (FastScrollRecyclerView) parent;
        int n = view.sections.size();
        if (n == 0) return;
        float h = view.getHeight() / (float) n;
        // The text must fit both the row and the strip. 20 rows on 1000px are 50 high, which caps
        // the size at 40, and a 40px strip caps it at 28.
        paint.setTextSize(Math.min(h * 0.8f, view.indexWidth * 0.7f));
        float x = view.getWidth() - view.indexWidth / 2;
        for (int i = 0; i < n; i++) {
            paint.setColor(i == view.touchedSection ? 0xFF0288CE : 0xFF666666);
            // The baseline sits 80% of the way down each row, as in SlideBar.
            c.drawText(view.sections.get(i), x, h * i + h * 0.8f, paint);
        }
    }
}
