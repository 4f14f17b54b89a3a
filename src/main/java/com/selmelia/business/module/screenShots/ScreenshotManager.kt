/*
 * Captures one screen frame through MediaProjection and saves it as a PNG in the external Pictures
 * folder. setCode must first store the permission result. startCapture then sizes an ImageReader
 * to the default display, builds a projection if none is held, and mirrors the screen into a
 * virtual display that draws on the reader's surface. The first frame triggers saveBitmap, which
 * writes the file, has it media-scanned, releases the virtual display and reports the path and Uri
 * through onScreenStop. The projection persists across captures until tearDownMediaProjection is
 * called.
 */
package com.selmelia.business.module.screenShots

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.DisplayMetrics
import android.view.WindowManager

import com.ralbevo.androidcore.bugreport.BugReportManager
import com.ralbevo.androidcore.utils.TraceLog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenshotManager(private val mContext: Context, private val screenshotCallBack: IScreenshotCallBack) {
    private var mResultCode: Int = 0
    /**
     * Intent from the screen-capture permission result; callers can read it, but it is only set
     * through setCode.
     */
    var resultData: Intent? = null
        private set
    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mWindowManager: WindowManager? = null
    private var windowWidth: Int = 0
    private var windowHeight: Int = 0
    private var mImageReader: ImageReader? = null
    private var mScreenDensity: Int = 0

    fun startCapture() {
        createVirtualEnvironment()
        startVirtual()
    }

    /**
     * Lazily fetches the system MediaProjectionManager into the same field that
     * createVirtualEnvironment overwrites on every capture.
     */
    fun setupMediaProjectionManager(): MediaProjectionManager? {
        if (mMediaProjectionManager == null)
            mMediaProjectionManager = mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        TraceLog.i("mMediaProjection defined")
        return mMediaProjectionManager
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setCode(resultCode: Int, resultData: Intent) {
        mResultCode = resultCode
        this.resultData = resultData
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection!!.stop()
            mMediaProjection = null
        }
        TraceLog.i("mMediaProjection undefined")
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun startVirtual() {
        if (mMediaProjection != null) {
            TraceLog.i("want to display virtual")
            virtualDisplay()
        } else {
            TraceLog.i("start screen capture intent")
            TraceLog.i("want to build mediaprojection and display virtual")
            // The manager was just set by createVirtualEnvironment, which startCapture always runs
            // first. resultData is the intent saved by setCode, so setCode must precede the first
            // capture.
            mMediaProjection = mMediaProjectionManager!!.getMediaProjection(mResultCode, resultData!!)
            virtualDisplay()
        }
    }

    private fun createVirtualEnvironment() {
        mMediaProjectionManager = mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Display size and density are read fresh on each capture, and a new ImageReader is
        // created to match them.
        windowWidth = mWindowManager!!.defaultDisplay.width
        windowHeight = mWindowManager!!.defaultDisplay.height
        val metrics = DisplayMetrics()
        mWindowManager!!.defaultDisplay.getMetrics(metrics)
        mScreenDensity = metrics.densityDpi
        mImageReader = ImageReader.newInstance(windowWidth, windowHeight, 1, 2)

        TraceLog.i("prepared the virtual environment")
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun virtualDisplay() {
        // AUTO_MIRROR makes the virtual display mirror the screen's contents at the width, height
        // and density read in createVirtualEnvironment.
        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay("screen-mirror",
                windowWidth, windowHeight, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader!!.surface, null, null)
        TraceLog.i("virtual displayed")
        // With a null handler, the listener runs on the looper of the thread that called
        // startCapture.
        mImageReader?.setOnImageAvailableListener(object : ImageReader.OnImageAvailableListener {
            override fun onImageAvailable(imageReader: ImageReader) {
                // Only the first available frame is captured
                mImageReader?.setOnImageAvailableListener(null, null)
                saveBitmap()
            }
        }, null)
    }

    /**
     * Nulling the field makes a repeat call a no-op, which matters because saveBitmap calls this
     * both after saving and again in its finally block.
     */
    private fun stopVirtual() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay!!.release()
            mVirtualDisplay = null
            TraceLog.i("virtual display stopped")
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun saveBitmap() {
        // nameImage is set once the path is built; contentUri stays Uri.EMPTY unless the PNG is
        // written and broadcast.
        var nameImage = ""
        var contentUri = Uri.EMPTY
        try {
            val dateFormat = SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.CHINA)
            val strDate = dateFormat.format(Date())
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val pathImage = externalStorageDirectory.path + "/Pictures/"
            nameImage = "$pathImage$strDate.png"
            val fileDir = File(pathImage)
            if (!fileDir.exists()) {
                fileDir.mkdir()
            }
            val image = mImageReader?.acquireLatestImage()
            // With no frame available, the callback still fires with the planned path, and the
            // finally block releases the virtual display before returning.
            if (image == null) {
                screenshotCallBack.onScreenStop(nameImage, contentUri)
                return
            }
            val width = image.width
            val height = image.height
            val planes = image.planes
            val buffer = planes[0].buffer
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            // Rows may be padded beyond width times pixel size. For example, width 1080, pixel
            // stride 4 and row stride 4352 give 32 padding bytes, so a 1088-pixel-wide bitmap is
            // filled and then cropped back to 1080.
            val rowPadding = rowStride - pixelStride * width
            var bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(buffer)
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
            image.close()
            TraceLog.i("image data captured")

            val fileImage: File?
            fileImage = File(nameImage)
            if (!fileImage.exists()) {
                val fileCreated = fileImage.createNewFile()
                TraceLog.i("image file created $fileCreated")
                if (!fileCreated) {
                    screenshotCallBack.onScreenStop(nameImage, contentUri)
                    return
                }
            }
            val out: FileOutputStream?
            out = FileOutputStream(fileImage)
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
                out.flush()
                out.close()
                // Broadcasting the file Uri asks the media scanner to add the new image to the
                // gallery index.
                val media = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                contentUri = Uri.fromFile(fileImage)
                media.data = contentUri
                mContext.sendBroadcast(media)
            }
            stopVirtual()
            TraceLog.i("screen image saved")
        } catch (e: FileNotFoundException) {
            BugReportManager.getsInstance().reportIssue(e)
            e.printStackTrace()
            // File and IO failures clear the name, so the callback receives an empty path; other
            // exceptions keep the planned path.
            nameImage = ""
        } catch (e: IOException) {
            e.printStackTrace()
            BugReportManager.getsInstance().reportIssue(e)
            nameImage = ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            BugReportManager.getsInstance().reportIssue(ex)
        } finally {
            stopVirtual()
        }

        screenshotCallBack.onScreenStop(nameImage, contentUri)
    }
}
