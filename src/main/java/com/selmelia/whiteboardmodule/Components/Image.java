/*
 * A whiteboard picture item defined by its URL and a PPT flag. createShapeParams emits indexed
 * property entries, and createShapeJsonParams builds the outgoing JSON message. drawShape fetches
 * the bitmap on a background thread. Back on the calling thread, it sizes the view to the bitmap
 * and hands the URL to ImageLoader for display.
 */
package com.selmelia.whiteboardmodule.Components;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.selmelia.whiteboardmodule.Whiteboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Image extends WbItem {

    /**
     * Leaves id unassigned, unlike the second constructor; setId can supply it later.
     */
    public Image(int _x, int _y, int _width, int _height, String _imgUrl, int _isPPT) {

        x = _x;
        y = _y;
        width = _width;
        height = _height;
        imgUrl = _imgUrl;
        isPPT = _isPPT;
        shapeType = "10";
    }

    public Image(int _x, int _y, String _id, int _width, int _height, String _imgUrl, int _isPPT){
        x = _x;
        y = _y;
        id = _id;
        width = _width;
        height = _height;
        imgUrl = _imgUrl;
        isPPT = _isPPT;
        shapeType = "10";

    }
    /**
     * Each entry pairs an index string i with a value v, and the list keeps index order. Index 2
     * is skipped, index 6 is always 1 and index 7 is always -1.
     */
    public ArrayList<Map> createShapeParams(){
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
        propertyValues5.put("v", this.imgUrl);
        Map<String , Object > propertyValues6 = new HashMap<>();
        propertyValues6.put("i" , "6");
        propertyValues6.put("v", 1);
        Map<String , Object > propertyValues7 = new HashMap<>();
        propertyValues7.put("i" , "7");
        propertyValues7.put("v", -1);
        Map<String , Object > propertyValues8 = new HashMap<>();
        propertyValues8.put("i" , "8");
        propertyValues8.put("v", this.isPPT);
        params.add(propertyValues);
        params.add(propertyValues1);
        params.add(propertyValues3);
        params.add(propertyValues4);
        params.add(propertyValues5);
        params.add(propertyValues6);
        params.add(propertyValues7);
        params.add(propertyValues8);
        return params;
    }
    public JSONObject createShapeJsonParams(String action, int h, int s, int v){

        JSONObject jo = null;

        try {
            // Only objId and url are quoted. An imgUrl containing a double quote, or an action
            // containing spaces or separators, makes parsing fail, and the method then returns
            // null.
            jo = new JSONObject("{objId : \""+id+"\", shape : { name : IMAGE}, x : "+x+", y : "+y+", z : "+z+", w : "+width+", h : "+height+", url : \""+imgUrl+"\", action : "+ action +", position : { h : "+h+", s : "+s+", v : "+v+"}}");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    public void drawShape(final ImageView view){
        // The view's parent must be a Whiteboard, or the cast throws before the thread starts.
        final ImageLoader imageLoader = new ImageLoader(((Whiteboard) view.getParent()).getContext());
        // Created on the calling thread, so that thread needs a Looper; the loaded result is
        // posted back to it.
        final Handler mHandler = new Handler();

        Thread thread = new Thread() {
            @Override
            public void run() {

                // Runs on the new thread so the load does not hold up the calling thread.
                final Bitmap bitmap = imageLoader.getBitmap(imgUrl);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When a bitmap exists, the view is laid out at x and y with the bitmap's
                        // own size, ignoring width and height. A null bitmap leaves the layout
                        // unchanged, and DisplayImage is still called.
                        if(bitmap!=null)
                            view.layout(x, y, x+bitmap.getWidth(), y+bitmap.getHeight());
                        imageLoader.DisplayImage(imgUrl, view);
                    }
                });
            }
        };
        thread.start();
    }

    public void setId(String id){
        this.id = id;
    }
}
