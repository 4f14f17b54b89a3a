/*
 * Frame that creates a single Whiteboard child filling it and exposes it, so callers can add items
 * and set the pan fields directly.
 */
package com.selmelia.whiteboardmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View that holds the Whiteboard; setScale sets how many screen pixels one board unit takes.
 */
public class WhiteboardContainer extends FrameLayout
{
	public final Whiteboard whiteboard;

	public WhiteboardContainer(Context context)
	{
		this(context, null);
	}

	public WhiteboardContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		whiteboard = new Whiteboard(context);
		addView(whiteboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setScale(float scale)
	{
		whiteboard.scaleOverall = scale;
		// requestLayout makes Whiteboard.onLayout run again and place every child at the new
		// scale; with scale 2, a 50-unit item takes 100 pixels.
		whiteboard.requestLayout();
	}
}
