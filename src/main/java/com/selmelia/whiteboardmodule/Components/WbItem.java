/*
 * Base class that each shape extends. It holds the shape's geometry and style as public fields,
 * and each subclass turns them into an indexed property list, a JSON message and a bitmap drawn
 * into an ImageView.
 */
package com.selmelia.whiteboardmodule.Components;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * One whiteboard shape. Colours are 24-bit RGB; shapeType is the wire code ("1" line, "2"
 * rectangle, "3" circle, "10" image).
 */
public abstract class WbItem
{
	/**
	 * Defaults to empty rather than null.
	 */
	public String id = "";
	public String shapeType;
	/**
	 * x, y, width and height are in board units, and Whiteboard scales them to pixels; width and
	 * height may be negative.
	 */
	public int x;
	public int y;
	public int z;
	public int width;
	public int height;
	public int lineSize;
	public int lineColor;
	public int lineType;
	public int fillColor;
	public String imgUrl;
	public int isPPT;

	public abstract ArrayList<Map> createShapeParams();

	public abstract JSONObject createShapeJsonParams(String action, int h, int s, int v);

	/** Draws the item into view, a child of a Whiteboard. */
	public abstract void drawShape(ImageView view);

	public void setId(String id)
	{
		this.id = id;
	}
}
