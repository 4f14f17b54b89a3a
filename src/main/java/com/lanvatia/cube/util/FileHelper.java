/*
 * Finds the app's private files directory and copies a named asset into it once; later calls
 * return the same File without copying.
 */
package com.lanvatia.cube.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description: 引擎文件目录及 assets 文件释放
 */
public class FileHelper {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Copies the asset {@code name} into the files dir unless it is already there. The copy goes
     * through a temporary file, so a failed copy is not taken as done next time.
     *
     * @return 释放后的文件
     * @throws IOException 没有该 asset 或写入失败
     */
    public static File extractProvisionOnce(Context context, String name) throws IOException {
        File file = new File(getFilesDir(context), name);
        // An existing file of that name is kept as it is; its contents are never compared with the
        // asset.
        if (!file.exists()) {
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                // Try-with-resources closes both streams even when the copy throws.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // A copy that throws leaves only the .tmp file, which the next call overwrites. A
            // rename that fails raises IOException.
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot create " + file);
            }
        }
        return file;
    }
}
