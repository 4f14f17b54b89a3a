/*
 * A straight whiteboard stroke stored as a start point plus signed width and height offsets to its
 * end point. createShapeParams lists those fields as indexed entries, and createShapeJsonParams
 * builds the outgoing message. drawShape paints the segment with round caps into a bitmap sized to
 * its bounds plus the stroke, and that bitmap replaces the ImageView's image.
 */
package com.selmelia.whiteboardmodule.Components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Line extends WbItem {

    public Line(int x1, int y1, int x2, int y2, int _lineSize, int _lineColor) {

        x = x1;
        y = y1;
        // The end point is kept as offsets. From (10,50) to (40,20), width is 30 and height is
        // -30, so negative values mean the line runs left or up.
        width = x2 - x1;
        height = y2 - y1;
        lineSize = _lineSize;
        lineColor = _lineColor;
        // Always 0 here; it is sent as index 7 and as the shape property in the JSON.
        lineType = 0;
        shapeType = "1";
    }



    public Line(int x1, int y1, String _id, int x2, int y2, int _lineSize, int _lineColor) {

        x = x1;
        y = y1;
        id = _id;
        width = x2 - x1;
        height = y2 - y1;
        lineSize = _lineSize;
        lineColor = _lineColor;
        lineType = 0;
        shapeType = "1";
    }

    /**
     * Entries follow index order 0, 1, then 3 to 7; index 2 is skipped.
     */
    public   ArrayList<Map> createShapeParams(){
          ArrayList<Map> params = new ArrayList<Map>();
        Map<String , Object > propertyValues = new HashMap<>();
        propertyValues.put("i" , "0");
        propertyValues.put("v", this.x);
        Map<String , Object > propertyValues1 = new HashMap<>();
        propertyValues1.put("i" , "1");
        propertyValues1.put("v", this.y);
        Map<String , Object > propertyValues3 = new HashMap<>();
        propertyValues3.put("i" , "3");
        propertyValues3.put("v", this.width);
        Map<String , Object > propertyValues4 = new HashMap<>();
        propertyValues4.put("i" , "4");
        propertyValues4.put("v", this.height);
        Map<String , Object > propertyValues5 = new HashMap<>();
        propertyValues5.put("i" , "5");
        propertyValues5.put("v", this.lineSize);
        Map<String , Object > propertyValues6 = new HashMap<>();
        propertyValues6.put("i" , "6");
        propertyValues6.put("v", this.lineColor);
        Map<String , Object > propertyValues7 = new HashMap<>();
        propertyValues7.put("i" , "7");
        propertyValues7.put("v", this.lineType);
        params.add(propertyValues);
        params.add(propertyValues1);
        params.add(propertyValues3);
        params.add(propertyValues4);
        params.add(propertyValues5);
        params.add(propertyValues6);
        params.add(propertyValues7);
        return params;
    }
    public JSONObject createShapeJsonParams(String action, int h, int s, int v){

        JSONObject jo = null;
        try {
            // Keys, LINE and the action value are bare tokens that org.json's lenient parser
            // accepts. An action with spaces or separators fails to parse, and null is returned.
            jo = new JSONObject("{objId : \""+id+"\", shape : { name : LINE, property : "+this.lineType+"}, x : "+x+", y : "+y+", z : "+z+", w : "+width+", h : "+height+", strokeWidth : "+lineSize+", strokeColor : "+lineColor+", action : "+ action +", position : { h : "+h+", s : "+s+", v : "+v+"} }");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    public void drawShape(ImageView view){

        view.setImageDrawable(null);
        try {
            // Absolute sizes are used because the end can lie left of or above the start, and
            // adding lineSize leaves half a stroke on each side. A purely horizontal or vertical
            // line still gets lineSize as its thin dimension. Exceptions are discarded, which
            // leaves the view empty.
            Bitmap bmp = Bitmap.createBitmap(Math.abs(width) + lineSize, Math.abs(height) + lineSize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.TRANSPARENT);
            // Draws the just-cleared view into the new bitmap before the line is painted.
            view.draw(c);

            // Places the top-left of the line's bounds half a stroke in from the bitmap edge. For
            // x=10, width=30 and lineSize=4, x_shift is 10-2=8, so the line runs from 2 to 32 in a
            // 34-pixel-wide bitmap.
            int x_shift = Math.min(x, x+width)   - (int)Math.ceil(lineSize/2.0);
            int y_shift = Math.min(y, y+height)  - (int)Math.ceil(lineSize/2.0);

            if(width == 0)
                y_shift += (int)Math.ceil(lineSize/2.0);
            if(height == 0)
                x_shift += (int)Math.ceil(lineSize/2.0);

            Paint p = new Paint();
            p.setAntiAlias(true);
            // Subtracting 16777216 from an RGB value between 0 and 16777215 sets the top byte to
            // 0xFF, so 255 becomes the opaque 0xFF0000FF.
            p.setColor(lineColor-16777216);
            // Round caps extend each end by half the stroke width, and the half-stroke margin in
            // the bitmap leaves room for them.
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(lineSize);
            p.setPathEffect(new CornerPathEffect(p.getStrokeWidth() / 2));
            c.drawLine(x - x_shift, y - y_shift, x+width - x_shift, y+height - y_shift, p);

            view.setImageBitmap(bmp);
        }catch(Exception e){
        }

    }
    public void setId(String id){
        this.id = id;
    }
}
