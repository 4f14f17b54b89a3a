/*
 * Each setVolume call clamps the value and triggers a redraw. onDraw turns the stored volume into
 * a bar height.
 */
package com.ralbevo.vipmobile.phone.app.testcisng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar across the middle whose height follows the recording volume (0 to 100). */
public class VoiceLineView extends View {
    private final Paint paint = new Paint();
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0288CE);
    }

    public void setVolume(int volume) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the bar height is volume/200 of the view height, so volume 100 fills the view. For
        // example, a 200 px view at volume 50 gives half=50, a 100 px bar. The minimum of 1 keeps
        // a line visible at silence.
        float half = Math.max(1, getHeight() * volume / 200f);
        canvas.drawRect(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, paint);
    }
}
