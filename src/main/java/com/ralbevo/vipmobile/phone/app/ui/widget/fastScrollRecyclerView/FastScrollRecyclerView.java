/*
 * Keeps a sorted list of section letters taken from the adapter's map index and shares it, the
 * strip width and the touched section with the item decoration that draws them. Touches on the
 * strip are consumed and make the LinearLayoutManager jump to the first item of that letter; other
 * touches scroll the list as usual.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.fastScrollRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView with a letter index down its right edge (drawn by
 * FastScrollRecyclerViewItemDecoration from the adapter's map index); touching a letter scrolls
 * to the first item of that letter.
 */
public class FastScrollRecyclerView extends RecyclerView {
    List<String> sections = new ArrayList<>();
    float indexWidth;
    int touchedSection = -1;

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The strip is 20dp wide, stored in pixels.
        indexWidth = 20 * context.getResources().getDisplayMetrics().density;
    }

    /** Reads the sections from the adapter; call after the adapter has its data. */
    public void setupThings() {
        sections.clear();
        if (getAdapter() instanceof FastScrollRecyclerViewInterface) {
            sections.addAll(((FastScrollRecyclerViewInterface) getAdapter()).getMapIndex().keySet());
            // Uses natural string order, so # sorts before A. The sections stay as read until this
            // is called again.
            Collections.sort(sections);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sections.isEmpty() && e.getX() > getWidth() - indexWidth) {
            // The row math matches the drawing: 26 sections on a 1040px view are 40px each, so y
            // 500 is row 12.
            int i = (int) (e.getY() / getHeight() * sections.size());
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                touchedSection = -1;
            } else if (i >= 0 && i < sections.size()) {
                touchedSection = i;
                Integer position = ((FastScrollRecyclerViewInterface) getAdapter()).getMapIndex().get(sections.get(i));
                // An offset of 0 puts the section's first item at the top of the list.
                if (position != null && getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
            invalidate();
            return true;
        }
        return super.onTouchEvent(e);
    }
}
