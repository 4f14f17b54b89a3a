/*
 * Copies a file out of the APK's assets in 8 KB chunks so that code needing a real file path can
 * use it. getAssetsPath copies on first use into the app's files directory and reuses that copy
 * afterwards.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets中的文件复制到本地，供需要文件路径的地方（如分享图片）使用
 */
public class FisUtil {

    /**
     * 把assets中的assetName复制到target，成功返回true
     */
    public static boolean copyAssetsFile(Context context, String assetName, File target) {
        // try-with-resources closes both streams whether the copy succeeds or fails.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            // Errors are logged and reported as false rather than thrown.
            LogUtils.e("FisUtil", "copy ", assetName, " failed: ", e.getMessage());
            return false;
        }
    }

    /**
     * assets中assetName在应用文件目录下的副本路径，没有副本时先复制
     */
    public static String getAssetsPath(Context context, String assetName) {
        File file = new File(context.getFilesDir(), assetName);
        // An existing copy is returned as it is, so a changed asset is not copied again.
        if (!file.exists()) {
            copyAssetsFile(context, assetName, file);
        }
        return file.getAbsolutePath();
    }
}
