/*
 * Draws a Fresco image and, only when the tag is enabled and its text is neither null nor empty, a
 * red band with white text over its top right corner.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** A Fresco image with an optional text tag (e.g. "dub") drawn on a band at its top right corner. */
public class SimpleTagImageView extends SimpleDraweeView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tagEnable;
    private String tagText = "";

    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagEnable(boolean tagEnable) {
        this.tagEnable = tagEnable;
        invalidate();
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super runs first so the band is painted over the image.
        super.onDraw(canvas);
        if (!tagEnable || tagText == null || tagText.isEmpty()) return;
        // The size is 12dp in pixels and sets the text size, the padding and the band height. At
        // density 2 it is 24, so a text 36px wide gets a band 60 wide and 38.4 high.
        float size = getResources().getDisplayMetrics().density * 12;
        paint.setTextSize(size);
        float w = paint.measureText(tagText) + size;
        paint.setColor(0xFFFF4B59);
        canvas.drawRect(getWidth() - w, 0, getWidth(), size * 1.6f, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(tagText, getWidth() - w + size / 2, size * 1.2f, paint);
    }
}
