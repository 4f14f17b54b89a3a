/*
 * Rectangle shape that keeps its geometry in the inherited WbItem fields and turns them into three
 * forms: an indexed property list, a JSON message built from text, and a bitmap drawn into the
 * item's ImageView for Whiteboard to place.
 */
package com.selmelia.whiteboardmodule.Components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rectangle with shapeType "2". Width and height may be negative (dragged up or left). A
 * fillColor of 0 means no fill.
 */
public class Rectangle extends WbItem
{
	/**
	 * Leaves id empty; it can be given later with setId.
	 */
	public Rectangle(int _x, int _y, int _width, int _height, int _lineSize, int _lineColor, int _fillColor)
	{
		this(_x, _y, "", _width, _height, _lineSize, _lineColor, _fillColor);
	}

	/**
	 * z is not set here and keeps its default of 0.
	 */
	public Rectangle(int _x, int _y, String _id, int _width, int _height, int _lineSize, int _lineColor, int _fillColor)
	{
		x = _x;
		y = _y;
		id = _id;
		width = _width;
		height = _height;
		lineSize = _lineSize;
		lineColor = _lineColor;
		fillColor = _fillColor;
		shapeType = "2";
	}

	/** Index layout: 0 x, 1 y, 3 width, 4 height, 5 lineSize, 6 lineColor, 7 fillColor. */
	public ArrayList<Map> createShapeParams()
	{
		ArrayList<Map> params = new ArrayList<>();
		// The null in slot 2 holds the place so the later values keep indexes 3 to 7; with width
		// 30 the list gets {i: "3", v: 30}, seven maps in all, with index 2 missing.
		Object[] values = {x, y, null, width, height, lineSize, lineColor, fillColor};
		for (int i = 0; i < values.length; i++)
		{
			if (i == 2) continue;
			Map<String, Object> propertyValues = new HashMap<>();
			// The index is sent as a string and the value as the boxed int.
			propertyValues.put("i", String.valueOf(i));
			propertyValues.put("v", values[i]);
			params.add(propertyValues);
		}
		return params;
	}

	public JSONObject createShapeJsonParams(String action, int h, int s, int v)
	{
		JSONObject jo = null;
		try
		{
			// The keys and the words RECTANGLE and action are written unquoted, which the org.json
			// parser accepts as strings; if the text can't be parsed, the stack trace is printed
			// and null is returned.
			jo = new JSONObject("{objId : \"" + id + "\", shape : { name : RECTANGLE}, x : " + x + ", y : " + y + ", z : " + z + ", w : " + width + ", h : " + height + ", strokeWidth : " + lineSize + ", strokeColor : " + lineColor + ", fillColor : " + fillColor + ", action : " + action + ", position : { h : " + h + ", s : " + s + ", v : " + v + "} }");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jo;
	}

	/** Same bitmap layout as Circle: the bounds plus half a stroke on each side. */
	public void drawShape(ImageView view)
	{
		// Cleared first so that, if drawing fails, the view shows nothing and Whiteboard skips it
		// in layout.
		view.setImageDrawable(null);
		try
		{
			// The sizes use the absolute width and height, so a rectangle dragged up or left is
			// drawn the same as its mirror; a zero size with a zero stroke makes createBitmap
			// throw, which the catch below absorbs.
			Bitmap bmp = Bitmap.createBitmap(Math.abs(width) + lineSize, Math.abs(height) + lineSize, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			// Inset by half the stroke so the stroke, centred on the edge, stays inside the
			// bitmap: with lineSize 4 and width 30 the bitmap is 34 wide, the rectangle runs from
			// 2 to 32, and the stroke covers 0 to 34.
			int half = (int) Math.ceil(lineSize / 2.0);
			float left = half, top = half, right = half + Math.abs(width), bottom = half + Math.abs(height);
			Paint p = new Paint();
			p.setAntiAlias(true);
			// Only a positive fillColor fills; 0 or below draws the outline alone.
			if (fillColor > 0)
			{
				p.setStyle(Paint.Style.FILL);
				// Subtracting 2^24 turns 24-bit RGB into opaque ARGB: 0x00FF0000 minus 0x01000000
				// wraps to 0xFFFF0000, solid red.
				p.setColor(fillColor - 16777216);
				c.drawRect(left, top, right, bottom, p);
			}
			// The stroke is drawn after the fill so it lies on top.
			p.setStyle(Paint.Style.STROKE);
			p.setColor(lineColor - 16777216);
			p.setStrokeWidth(lineSize);
			c.drawRect(left, top, right, bottom, p);
			view.setImageBitmap(bmp);
		}
		catch (Exception e)
		{
		}
	}
}
