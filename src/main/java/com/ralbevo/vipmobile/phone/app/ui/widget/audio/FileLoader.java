/*
 * A static entry point that hands a URL and a listener to the Mp3FileDownloader instance; the
 * listener gets the target file when the download completes or fails.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import java.io.File;

/** Fetches an audio file into the mp3 folder (see Mp3FileDownloader) and reports on the main thread. */
public class FileLoader {

    public interface DownLoadFileListener {
        void onDownLoadFailed(File file);

        void onDownLoadCompleted(File file);
    }

    public static void downLoadFile(String url, DownLoadFileListener listener) {
        Mp3FileDownloader.getInstance().downLoadFile(url, listener);
    }
}
