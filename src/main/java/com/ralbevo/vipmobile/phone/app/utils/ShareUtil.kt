/*
 * Captures screen content as bitmaps through the view drawing cache and writes a bitmap as a PNG
 * file to external storage.
 */
package com.ralbevo.vipmobile.phone.app.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Environment
import android.view.View

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareUtil {
    companion object{
        val IMAGE_NAME = "selvilia_clockin_qrcode.png"

        fun snapShotWithoutStatusBar(activity: Activity, viewWidth : Int, viewHeight : Int, titleHeight : Int): Bitmap? {
            val window = activity.window
            val view = window.decorView
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val bmp = view.drawingCache
            // 获取状态栏高度
            val frame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            val statusBarHeight = frame.top
            val width = ScreenUtils.getWindowWidth(activity)
            ScreenUtils.getWindowHeight(activity)
            // The crop is centred horizontally and starts below the status bar and title. With a
            // 1080-pixel window, viewWidth 800, a 63-pixel status bar and titleHeight 144, it
            // begins at x 140, y 207. The region must fit inside the capture, or createBitmap
            // throws.
            val bp = Bitmap.createBitmap(bmp, (width - viewWidth) / 2, statusBarHeight + titleHeight, viewWidth, viewHeight)
            view.destroyDrawingCache()
            return bp
        }

        fun snapShotWithoutStatusBar( view: View): Bitmap? {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            // The live drawing cache is returned, and caching stays enabled on the view
            // afterwards.
            val bmp = view.drawingCache
            return bmp
        }

        fun saveBitmap(bm: Bitmap, picName: String) {
            val f = File(Environment.getExternalStorageDirectory(), picName)
            // A file with the same name is deleted so the new image replaces it. Write errors are
            // only printed, so callers get no failure signal.
            if (f.exists()) {
                f.delete()
            }
            try {
                val out = FileOutputStream(f)
                bm.compress(Bitmap.CompressFormat.PNG, 90, out)
                out.flush()
                out.close()

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }



    }
}
