/*
 * A whiteboard ellipse that reuses Rectangle's geometry, colors and shape parameters and differs
 * only in its shape type, its drawing and its JSON output. drawShape renders the ellipse into a
 * bitmap just large enough for its bounds plus the stroke, then sets that bitmap on the given
 * ImageView. createShapeJsonParams builds the outgoing message from a lenient JSON string.
 */
package com.selmelia.whiteboardmodule.Components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Circle extends Rectangle {

    public Circle(int _x, int _y, int _width, int _height, int _lineSize, int _lineColor, int _fillColor) {
        super(_x, _y, _width, _height, _lineSize, _lineColor, _fillColor);
        shapeType = "3";
    }

    public Circle(int _x, int _y, String _id, int _width, int _height, int _lineSize, int _lineColor, int _fillColor) {
        super(_x, _y, _id, _width, _height, _lineSize, _lineColor, _fillColor);
        shapeType  = "3";
    }

    public ArrayList<Map> createShapeParams(){
        ArrayList<Map> params = super.createShapeParams();
        return params;
    }
    public JSONObject createShapeJsonParams(String action, int h, int s, int v){

        JSONObject jo = null;
        try {
            // Keys, CIRCLE and the action value are bare tokens that org.json's lenient parser
            // accepts. An action containing spaces, commas or braces fails to parse, and the
            // method then returns null.
            jo = new JSONObject("{objId : \""+id+"\", shape : { name : CIRCLE}, x : "+x+", y : "+y+", z : "+z+", w : "+width+", h : "+height+", strokeWidth : "+lineSize+", strokeColor : "+lineColor+", fillColor : "+fillColor+", action : "+ action +", position : { h : "+h+", s : "+s+", v : "+v+"} }");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    public void drawShape(ImageView view){
        view.setImageDrawable(null);


        try {
            // Width and height are negative when the shape was dragged left or up, hence the
            // absolute values. The extra lineSize leaves half a stroke of room on each side. Any
            // failure, such as a zero-sized bitmap, is dropped silently and leaves the view
            // cleared.
            Bitmap bmp = Bitmap.createBitmap(Math.abs(width) + lineSize, Math.abs(height) + lineSize, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.TRANSPARENT);
            // Draws the just-cleared view into the new bitmap before the oval is painted.
            view.draw(c);

            // Subtracting the bounds' top-left corner minus half a stroke moves the oval into
            // bitmap coordinates. For x=100, width=-40 and lineSize=5, x_shift is 60-3=57, so the
            // oval spans 43 to 3 inside a 45-pixel-wide bitmap.
            int x_shift = Math.min(x, x+width)   - (int)Math.ceil(lineSize/2.0);
            int y_shift = Math.min(y, y+height)  - (int)Math.ceil(lineSize/2.0);

            Paint p = new Paint();
            p.setAntiAlias(true);
            // A fill is drawn only for a positive fillColor. Subtracting 16777216 from a value
            // between 0 and 16777215 sets the top byte to 0xFF, so 255 becomes 0xFF0000FF, an
            // opaque color.
            if(fillColor > 0){

                p.setStyle(Paint.Style.FILL);
                p.setColor(fillColor-16777216);
                p.setStrokeWidth(0);
                c.drawOval(new RectF(x - x_shift, y - y_shift, x+width - x_shift, y+height - y_shift), p);
            }
            p.setStyle(Paint.Style.STROKE);
            p.setColor(lineColor-16777216);
            p.setStrokeWidth(lineSize);
            c.drawOval(new RectF(x - x_shift, y - y_shift, x+width - x_shift, y+height - y_shift), p);

            view.setImageBitmap(bmp);
        }catch(Exception e){
        }


    }
    public void setId(String id){
        super.setId(id);
    }
}
