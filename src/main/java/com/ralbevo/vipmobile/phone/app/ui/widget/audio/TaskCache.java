/*
 * Downloads the URL that FileManager recorded for a path. The method is synchronized on the class,
 * so only one download runs at a time. It returns false for a path FileManager never handed out or
 * for a failed fetch.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Blocking downloads into the paths FileManager hands out; a file already there is reused. */
public class TaskCache {

    public static synchronized boolean waitForPictureDownload(String path, FileManager.FileLocationMethod method) {
        File file = new File(path);
        if (file.exists() && file.length() > 0) return true;
        String url = FileManager.urls.get(path);
        if (url == null) return false;
        // Bytes go to a .part file that is renamed at the end, so the final name only ever holds a
        // finished download; the exists check above relies on this.
        File part = new File(path + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return false;
        }
        return part.renameTo(file);
    }
}
