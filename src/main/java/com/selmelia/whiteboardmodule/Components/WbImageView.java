/*
 * Image view that carries the WbItem it shows; Whiteboard reads that item to place the view.
 */
package com.selmelia.whiteboardmodule.Components;

import android.content.Context;
import android.widget.ImageView;

/**
 * Whiteboard child that shows one item.
 */
public class WbImageView extends ImageView
{
	public final WbItem item;

	public WbImageView(Context context, WbItem item)
	{
		super(context);
		this.item = item;
		// FIT_XY stretches the bitmap to whatever frame Whiteboard gives, which is how the board
		// scale reaches the picture.
		setScaleType(ScaleType.FIT_XY);
	}

	/** Sets the view's frame directly, outside a layout pass. */
	public void setFrameOverride(int left, int top, int right, int bottom)
	{
		// setFrame is protected in View; this makes it reachable from outside.
		setFrame(left, top, right, bottom);
	}
}
