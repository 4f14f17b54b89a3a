/*
 * Draws a red oval badge over a target view. The target is moved into a new FrameLayout, at the
 * same index and with the same layout params, and the badge is stacked on top. Gravity, size and
 * margin setters only change a shared params object, which reaches the badge on the next show.
 * hide only sets GONE and leaves the wrapper in place.
 */
package com.ralbevo.core.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 目标控件角上的小红点：把目标控件包进一个FrameLayout，红点叠在上面
 */
public class BadgeTipView extends View {
    public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.END;

    private final View target;
    private final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public BadgeTipView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setVisibility(GONE);
    }

    public void setBadgePosition(int gravity) {
        params.gravity = gravity;
    }

    public void setWidth(int width) {
        params.width = width;
    }

    public void setHeight(int height) {
        params.height = height;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        params.setMargins(horizontal, vertical, horizontal, vertical);
    }

    public void show() {
        // Wraps only once, because the badge has a parent after the first show; a target without a
        // ViewGroup parent is never wrapped.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target);
            container.addView(this, params);
            parent.addView(container, index, targetParams);
        }
        // Reapplies params so size, gravity or margin changes made since the last show take
        // effect.
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
