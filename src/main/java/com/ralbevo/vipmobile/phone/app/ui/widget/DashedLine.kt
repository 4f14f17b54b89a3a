/*
 * Draws a horizontal dashed stroke along the top edge of the view, across its measured width. The
 * colour and width come from the Dashedline styleable attributes, defaulting to opaque black and
 * 2. The width is treated as dp and sets the stroke thickness and every dash and gap length.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import com.ralbevo.vipmobile.phone.R

class DashedLine(contexts: Context, attrs: AttributeSet) : View(contexts, attrs) {

    var attrs: AttributeSet = attrs
    var paint: Paint? = null
    var path: Path? = null
    var pe: PathEffect? = null

    init {
        val dashedline = contexts.obtainStyledAttributes(attrs, R.styleable.Dashedline)
        val lineColor = dashedline.getColor(R.styleable.Dashedline_lineColorr, -0x1000000)
        val lineWidth = dashedline.getFloat(R.styleable.Dashedline_lineWidth, 2f)
        dashedline.recycle()
        paint = Paint()
            path = Path()
            paint?.style = Paint.Style.STROKE
            paint?.color = lineColor
            paint?.isAntiAlias = true
            paint?.strokeWidth = dip2px(context, lineWidth)
            // Dash, gap, dash and gap all equal the converted width, and so does the phase. A
            // width of 2 at density 3 makes each one 6.5 px.
            pe = DashPathEffect(
                floatArrayOf(
                    dip2px(context, lineWidth), dip2px(context, lineWidth),
                    dip2px(context, lineWidth), dip2px(context, lineWidth)
                ), dip2px(context, lineWidth)
            )

    }

    override fun onDraw(canvas: Canvas) {
       super.onDraw(canvas)
            // With y at 0 the line sits on the view's top edge, and the stroke is centered on it.
            path?.moveTo(0f, 0f)
            path?.lineTo(measuredWidth.toFloat(), 0f)
            paint?.pathEffect = pe
            canvas.drawPath(path, paint)

    }


    fun dip2px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // For example, 2 dp at density 2 gives 4.5.
        return dpValue * scale + 0.5f
    }

}
