/*
 * Snapshots an activity's window, passes bitmap saving on to ShareUtil, and shares an image file
 * with a title and text through OnekeyShare.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.ralbevo.vipmobile.phone.app.base.MobileApplication;

import java.io.File;

import onekeyshare.OnekeyShare;

/**
 * Screen snapshots and image shares for the Java screens; the file work is ShareUtil's.
 */
public class ShareUtils {

    /**
     * The whole window below the status bar and a title of titleHeight pixels.
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity, int titleHeight) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache is built on demand so that the decor view's current content can be
        // read as a bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is where the status bar ends, e.g. a 60 px bar plus a 120 px
        // title crops from row 180 to the bottom.
        int top = frame.top + titleHeight;
        Bitmap bp = Bitmap.createBitmap(bmp, 0, top, bmp.getWidth(), bmp.getHeight() - top);
        // bp has already been cut from the cache, so the cache can be released here.
        view.destroyDrawingCache();
        return bp;
    }

    public static void saveBitmap(Bitmap bm, String picName) {
        ShareUtil.Companion.saveBitmap(bm, picName);
    }

    /**
     * Shares the image that saveBitmap wrote under fileName, with a title and a text.
     */
    public static void shareImageAndText(Activity activity, String title, String fileName, String text) {
        // The ids given to OnekeyShare are read from the app init info each time a share starts.
        OnekeyShare oks = new OnekeyShare(MobileApplication.getInstance().getAppInitInfo().shareWxId,
                MobileApplication.getInstance().getAppInitInfo().shareWxSecret);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        // fileName is resolved against the root of external storage.
        oks.setImagePath(new File(Environment.getExternalStorageDirectory(), fileName).getAbsolutePath());
        oks.show(activity);
    }
}
