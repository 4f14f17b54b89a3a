/*
 * Count badge built as a TextView that inserts itself beside its target. The constructor swaps the
 * target for a FrameLayout that holds both the target and the badge, and applyPosition places the
 * badge in a corner through FrameLayout gravity and margins. Colour and margins can change later,
 * and show and hide only toggle visibility.
 */
package com.selmelia.sessionroomlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label over a corner of a target view. The target is put in a FrameLayout (in its
 * place in the parent) that also holds the badge; the badge starts hidden.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int position = 2;
    private int marginH;
    private int marginV;
    private final View target;

    /**
     * The target must already have a ViewGroup parent and layout params when this is called.
     */
    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // 4 dp of side padding and an 8 dp corner radius, scaled by the screen density; at density
        // 2 that is 8 px and 16 px.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(context);
        int index = parent.indexOfChild(target);
        // The container takes the target's place and wraps it, so it has no size while the
        // target is gone.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        FrameLayout.LayoutParams inner = new FrameLayout.LayoutParams(params.width, params.height);
        // The target's own params object is changed and then given to the container, so any
        // margins or weights stay with the container; a 48 x 48 target keeps 48 x 48 inside a
        // wrap-content container.
        params.width = params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.removeView(target);
        parent.addView(container, index, params);
        container.addView(target, inner);
        container.addView(this);
        applyPosition();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        // The same drawable object is the background, so changing its colour is enough.
        background.setColor(color);
    }

    /** Shows the badge while its target is visible. */
    public void show() {
        // Reads the target's visibility only at this moment; later changes to the target don't
        // update the badge.
        setVisibility(target.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Positions 1 and 2 are top and 3 and 4 bottom, odd ones left and even ones right, so 4
        // gives BOTTOM|RIGHT; other numbers still map, for example 0 gives TOP|RIGHT.
        lp.gravity = (position <= 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT);
        lp.setMargins(marginH, marginV, marginH, marginV);
        setLayoutParams(lp);
    }
}
