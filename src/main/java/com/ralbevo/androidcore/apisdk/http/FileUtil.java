/*
 * Chooses one cache directory: the external one when it can be used, the internal one otherwise.
 */
package com.ralbevo.androidcore.apisdk.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 有外部存储时用外部缓存目录，否则用内部缓存目录
     */
    public static File getAvailableCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so null also falls
        // back to the internal cache.
        return dir != null ? dir : context.getCacheDir();
    }
}
