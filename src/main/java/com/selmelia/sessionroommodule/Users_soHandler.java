/*
 * Draws two small square markers over the whiteboard from server coordinates. A show call creates
 * its marker view on first use and then moves it to the board position; a reset removes the view.
 * All work is posted to the main looper, so callers may be on any thread, and the marker fields
 * are only touched on the UI thread. The connection and whiteboard handler passed to the
 * constructor are not kept.
 */
package com.selmelia.sessionroommodule;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaxe.uv.client.rtmp.NetConnection;
import com.selmelia.sessionroommodule.WhiteboardController.WhiteboardHandler;
import com.selmelia.whiteboardmodule.Whiteboard;

/**
 * Client of the users_so shared object: shows the teacher's web pointer (red) and mouse (grey)
 * on the whiteboard at the board position given (x, y as text).
 */
public class Users_soHandler {
    private final Context context;
    private final Whiteboard whiteboard;
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * Null while hidden: show creates the view when needed, and hide puts the field back to null.
     */
    private View pointer;
    private View mouse;

    public Users_soHandler(Context context, NetConnection connection, Whiteboard whiteboard, WhiteboardHandler whiteboardHandler) {
        this.context = context;
        this.whiteboard = whiteboard;
    }

    public void webPointerFromSrvr(String userName, final String x, final String y) {
        ui.post(() -> pointer = show(pointer, Color.RED, 16, x, y));
    }

    public void webMouseFromSrvr(String userName, final String x, final String y) {
        ui.post(() -> mouse = show(mouse, Color.DKGRAY, 10, x, y));
    }

    public void resetWebPointerFromSrvr() {
        ui.post(() -> pointer = hide(pointer));
    }

    public void resetWebMouseFromSrvr() {
        ui.post(() -> mouse = hide(mouse));
    }

    private View show(View marker, int color, int size, String x, String y) {
        if (marker == null) {
            marker = new View(context);
            marker.setBackgroundColor(color);
            whiteboard.addView(marker);
        }
        // Board units are mapped to screen pixels. With initialX 100, scaleOverall 0.5 and movingX
        // 20, an x of "300" gives 20 + round(200 × 0.5) = 120.
        int left = whiteboard.movingX + Math.round((Float.parseFloat(x) - whiteboard.initialX) * whiteboard.scaleOverall);
        int top = whiteboard.movingY + Math.round((Float.parseFloat(y) - whiteboard.initialY) * whiteboard.scaleOverall);
        // The marker is positioned with layout directly, size pixels square, with its top-left
        // corner at the computed point.
        marker.layout(left, top, left + size, top + size);
        // Keeps the marker above shape views added after it.
        marker.bringToFront();
        return marker;
    }

    private View hide(View marker) {
        if (marker != null) whiteboard.removeView(marker);
        return null;
    }
}
