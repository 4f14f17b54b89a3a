/*
 * Draws a progress ring sized to the view, redrawn through invalidate whenever max or progress is
 * set.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring: grey track, a blue arc for progress out of max from the top clockwise, the value in the middle. */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** Consultant scores run from 1 to 5 (Fair to Outstanding); math lessons set 10. */
    private int max = 5;
    private int progress;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setRoundProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, at least 2px, so a 200x200 view gets 20px.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        // The ring straddles the oval's edge, so insetting the oval by the stroke keeps it inside
        // the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF0288CE);
        // Float math keeps small fractions, so progress 3 of max 5 sweeps 216 degrees from -90,
        // the top. A max of 0 or less draws no arc rather than dividing by it.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
