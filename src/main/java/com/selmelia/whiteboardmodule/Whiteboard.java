/*
 * Positions children and nothing else. onLayout reads each WbImageView's item and drawable and
 * gives the view a frame; children of other types, or without an item or drawable, are not laid
 * out and keep their old frame.
 */
package com.selmelia.whiteboardmodule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.selmelia.whiteboardmodule.Components.WbImageView;

/**
 * The drawing surface: each item is drawn into its own WbImageView child, laid out at the item's
 * position in board units. The board is shown moved by (movingX, movingY) and scaled by
 * scaleOverall around (initialX, initialY).
 */
public class Whiteboard extends ViewGroup
{
	public float scaleOverall = 1.0f;
	public int movingX;
	public int movingY;
	public int initialX;
	public int initialY;

	public Whiteboard(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (!(child instanceof WbImageView) || ((WbImageView) child).item == null) continue;
			WbImageView view = (WbImageView) child;
			Drawable drawable = view.getDrawable();
			if (drawable == null) continue;
			// The frame starts half a stroke before the shape's smaller corner, matching the inset
			// Rectangle draws with.
			int half = (int) Math.ceil(view.item.lineSize / 2.0);
			int left = Math.min(view.item.x, view.item.x + view.item.width) - half;
			int top = Math.min(view.item.y, view.item.y + view.item.height) - half;
			// Example: x 100, width -40, lineSize 4 gives left min(100, 60) - 2 = 58; with
			// initialX 0, scaleOverall 2 and movingX 10 the child starts at 10 + 116 = 126.
			int x = movingX + Math.round((left - initialX) * scaleOverall);
			int y = movingY + Math.round((top - initialY) * scaleOverall);
			// The size comes from the drawable, not the item, so the stroke margin is included and
			// scaled with the rest.
			view.layout(x, y, x + Math.round(drawable.getIntrinsicWidth() * scaleOverall),
					y + Math.round(drawable.getIntrinsicHeight() * scaleOverall));
		}
	}
}
