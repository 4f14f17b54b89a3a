/*
 * Mirrors whiteboard shapes in two places: a per-page store of whiteboardObj records, guarded by
 * this object's lock, and the live views on the Whiteboard, touched only in tasks posted to the
 * main looper. Incoming events are parsed by getWhiteboardObj, then either drawn at once by
 * addChild or filed under a page by addChildAtPage. reDrawPage copies a page's shapes under the
 * lock and swaps them onto the board on the UI thread. Drawing turns a type code and numeric
 * properties into a whiteboard component, wraps it in a WbImageView, and first removes any view
 * with the same id.
 */
package com.selmelia.sessionroommodule.WhiteboardController;

import android.os.Handler;
import android.os.Looper;

import com.selmelia.whiteboardmodule.Components.Circle;
import com.selmelia.whiteboardmodule.Components.Image;
import com.selmelia.whiteboardmodule.Components.Line;
import com.selmelia.whiteboardmodule.Components.Rectangle;
import com.selmelia.whiteboardmodule.Components.WbImageView;
import com.selmelia.whiteboardmodule.Components.WbItem;
import com.selmelia.whiteboardmodule.Whiteboard;
import com.selmelia.whiteboardmodule.WhiteboardContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps the shapes of each material page and draws them on the whiteboard. addChild and
 * removeChild change the board at once; addChildAtPage and removeChildAtPage only change what a
 * page holds, which reDrawPage shows. Board changes run on the UI thread.
 */
public class WhiteboardHandler {
    /** One material page: its picture's file name and size. */
    public static class Page {
        public String pageImageName = "";
        public int width;
        public int height;
        /**
         * Keyed by shape id, so re-adding an id replaces its entry but keeps its first insertion
         * position; this order is the drawing order in reDrawPage.
         */
        final LinkedHashMap<String, whiteboardObj> shapes = new LinkedHashMap<>();
    }

    /**
     * A shape as sent: property[i] is wire property i (0 x, 1 y, 3 width, 4 height, then per shape
     * type: 5 lineSize, 6 lineColor, 7 fillColor, or for an image 5 url, 8 isPPT).
     */
    public class whiteboardObj {
        public String id;
        public String shapeType;
        /**
         * Nine slots, indexes 0 to 8; any slot not filled from the event stays null.
         */
        public Object[] property = new Object[9];
    }

    /**
     * Starts empty, so page operations are ignored until setNumOfPage sizes it.
     */
    public Page[] pages = new Page[0];
    public boolean isPlayback;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Whiteboard whiteboard;
    private int currentPageNum;

    public WhiteboardHandler(WhiteboardContainer container) {
        this.whiteboard = container.whiteboard;
    }

    /** Keeps the pages already known. */
    public synchronized void setNumOfPage(int num) {
        Page[] newPages = new Page[num];
        // Shrinking drops the trailing pages and their shapes, and growing adds empty pages. For
        // example, 3 pages resized to 5 keep pages 0 to 2 and add 3 and 4.
        for (int i = 0; i < num; i++) newPages[i] = i < pages.length ? pages[i] : new Page();
        pages = newPages;
    }

    public void setCurrentPageNum(int num) {
        currentPageNum = num;
    }

    /** Shape from a shape event's fields: |type|property 0..n|id. */
    public whiteboardObj getWhiteboardObj(String[] recordParams) {
        whiteboardObj obj = new whiteboardObj();
        // Index 0 and the type at index 1 are skipped, and the last field, the id, is never
        // copied. With 8 fields, i stops at 4, so properties 0 to 4 come from fields 2 to 6.
        for (int i = 0; i < obj.property.length && i + 3 < recordParams.length; i++) {
            obj.property[i] = recordParams[i + 2];
        }
        return obj;
    }

    public void addChild(String id, String shapeType, whiteboardObj obj) {
        // Objects from getWhiteboardObj have no id or type until here. addChildAtPage keys on
        // obj.id, so an object filed before its id is set is stored under a null key.
        obj.id = id;
        obj.shapeType = shapeType;
        ui.post(() -> draw(obj));
    }

    public synchronized void addChildAtPage(whiteboardObj obj, int page) {
        // Page numbers at or past the page count are ignored without notice; removeChildAtPage
        // below does the same.
        if (page < pages.length) pages[page].shapes.put(obj.id, obj);
    }

    public void removeChild(String id) {
        ui.post(() -> remove(id));
    }

    public synchronized void removeChildAtPage(String id, int page) {
        if (page < pages.length) pages[page].shapes.remove(id);
    }

    public void clearWhiteboard() {
        // A null id removes every shape view, while other children of the board stay.
        ui.post(() -> remove(null));
    }

    public synchronized void clearPages() {
        // Only the shapes are emptied; the page count, picture names and sizes stay, and the board
        // itself is untouched.
        for (Page page : pages) page.shapes.clear();
    }

    public void reDrawPage(int page) {
        final ArrayList<whiteboardObj> shapes;
        synchronized (this) {
            // The copy is taken under the lock so the UI task can walk it while other threads keep
            // changing the page.
            shapes = page < pages.length ? new ArrayList<>(pages[page].shapes.values()) : new ArrayList<>();
        }
        ui.post(() -> {
            // The board is cleared first, so shapes drawn with addChild but not filed under this
            // page disappear.
            remove(null);
            for (whiteboardObj obj : shapes) draw(obj);
        });
    }

    /** Removes the shape with this id, or every shape when id is null. */
    private void remove(String id) {
        // Walks from the last child down so removeViewAt doesn't shift the indexes still to be
        // visited.
        for (int i = whiteboard.getChildCount() - 1; i >= 0; i--) {
            // Only WbImageView children count as shapes, so other views, such as the plain markers
            // Users_soHandler adds, are left alone.
            if (whiteboard.getChildAt(i) instanceof WbImageView) {
                WbItem item = ((WbImageView) whiteboard.getChildAt(i)).item;
                if (id == null || id.equals(item.id)) whiteboard.removeViewAt(i);
            }
        }
    }

    private void draw(whiteboardObj obj) {
        WbItem item;
        try {
            // Every shape reads x, y, width and height from properties 0, 1, 3 and 4; property 2
            // is never read here.
            int x = number(obj, 0), y = number(obj, 1), w = number(obj, 3), h = number(obj, 4);
            // Codes 1, 2, 3 and 10 make a line, rectangle, circle and image; any other code draws
            // nothing. A null shapeType throws here and is caught below.
            switch (obj.shapeType) {
                case "1":
                    // A line runs from (x, y) to (x + width, y + height); for example x 10, y 20,
                    // width 30 and height -5 end at (40, 15).
                    item = new Line(x, y, obj.id, x + w, y + h, number(obj, 5), number(obj, 6));
                    break;
                case "2":
                    item = new Rectangle(x, y, obj.id, w, h, number(obj, 5), number(obj, 6), number(obj, 7));
                    break;
                case "3":
                    item = new Circle(x, y, obj.id, w, h, number(obj, 5), number(obj, 6), number(obj, 7));
                    break;
                case "10":
                    // For images, property 5 is taken as text, not parsed, while property 8 is
                    // read as a number.
                    item = new Image(x, y, obj.id, w, h, String.valueOf(obj.property[5]), number(obj, 8));
                    break;
                default:
                    return;
            }
        } catch (RuntimeException e) {
            return;
        }
        // Removing any view with the same id first makes a redraw replace the shape instead of
        // stacking a copy.
        remove(obj.id);
        WbImageView view = new WbImageView(whiteboard.getContext(), item);
        whiteboard.addView(view);
        item.drawShape(view);
    }

    private static int number(whiteboardObj obj, int index) {
        // Parses as a double and then truncates toward zero, so "12.9" gives 12 and "-3.7" gives
        // -3. A null slot becomes the text "null" and throws.
        return (int) Double.parseDouble(String.valueOf(obj.property[index]));
    }
}
