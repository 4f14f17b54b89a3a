/*
 * Draws a filled triangle of one color that fills a fixed width-by-height box and points toward
 * one of four sides. The attribute constructor reads color, size and direction. onMeasure reports
 * that fixed size, and onDraw builds the triangle path from it on each draw.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralbevo.vipmobile.phone.R;

public class SanJiaoView extends View {
    private final int TOP = 0;
    private final int BOTTOM = 1;
    private final int RIGHT = 2;
    private final int LEFT = 3;

    private Paint mPaint;
    private int color;
    private int width;
    private int height;
    /**
     * 0 is top, 1 bottom, 2 right and 3 left, as in the constants above; any other value draws
     * nothing because no path case matches.
     */
    private int direction = 0;

    public SanJiaoView(Context context) {
        super(context);
        //设置画笔
        mPaint = new Paint();
        color = 0xFF000000;
        width = 50;
        height = 50;
        direction = 0;
    }

    public SanJiaoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //设置画笔
        mPaint = new Paint();
        color = 0xFF000000;
        width = 50;
        height = 50;
        direction = 0;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanJiaoView, 0, 0);
        color = ta.getColor(R.styleable.SanJiaoView_sjv_color, color);
        // Dimensions are truncated to whole pixels; the one-argument constructor keeps 50 by 50
        // pixels and black.
        width = (int) ta.getDimension(R.styleable.SanJiaoView_sjv_resolutionWidth, width);
        height = (int) ta.getDimension(R.styleable.SanJiaoView_sjv_resolutionHeight, height);
        direction = ta.getInt(R.styleable.SanJiaoView_sjv_direction, direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's size limits are ignored: the view always reports the attribute size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(color);
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 允许使用样式
        mPaint.setStyle(Paint.Style.FILL);
        // 形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 结合方式
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        Path path = new Path();
        // Each case lists three corners, and close joins the last back to the first. For TOP at 50
        // by 50 the base runs from (0,50) to (50,50) and the apex sits at (25,0); integer halves
        // round down, so a width of 51 also gives x 25.
        switch (direction) {
            case TOP:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
            case BOTTOM:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }

        path.close();
        canvas.drawPath(path, mPaint);
    }
}
