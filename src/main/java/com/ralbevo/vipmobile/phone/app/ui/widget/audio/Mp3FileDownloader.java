/*
 * Waits in the background for an mp3 to appear at the path FileManager derives from its URL, then
 * reports through a FileLoader.DownLoadFileListener. getInstance lazily builds one shared instance
 * under a lock. downLoadFile runs the wait in a MyAsyncTask and hands the File, or null, to
 * onPostExecute. onPostExecute picks the listener method and, after a reported completion, calls
 * FileManager.saveToMp3Dir.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.audio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralbevo.vipmobile.phone.R;

import java.io.File;

public class Mp3FileDownloader {


    private static Mp3FileDownloader instance;
    private static final Object lock = new Object();
    private int defaultPictureResId;
    private Handler handler;

    private Mp3FileDownloader(Handler handler) {
        this.handler = handler;
        this.defaultPictureResId = R.mipmap.ic_launcher;
    }

    public static Mp3FileDownloader getInstance() {

        // The lock keeps two threads from both seeing null and building separate instances.
        synchronized (lock) {
            if (null == instance) {
                instance = new Mp3FileDownloader(new Handler(Looper
                        .getMainLooper()));
            }
        }
        return instance;
    }

    /**
     * 在后台等待文件下载完成，并通过 listener 回调结果；总是返回 null
     */
    public MyAsyncTask downLoadFile(final String url, final FileLoader.DownLoadFileListener listener) {
        final FileManager.FileLocationMethod method = FileManager.FileLocationMethod.avatar_large;
        MyAsyncTask myAsyncTask = new MyAsyncTask<Void, File, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File file = null;
                // The wait uses the avatar_large location method; file stays null only when the
                // wait returns false, and a null result reaches onDownLoadFailed.
                if (TaskCache.waitForPictureDownload(
                        FileManager.getFilePathFromUrl(url), method)) {
                    file = new File(FileManager.getFilePathFromUrl(url));
                    if (file.exists()) {
                        return file;
                    }
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {

                super.onPostExecute(file);
                if (listener != null) {
                    if (null == file) {
                        listener.onDownLoadFailed(file);
                        Log.d("tag", "文件不存在");
                    } else {
                        listener.onDownLoadCompleted(file);
                        FileManager.saveToMp3Dir(FileManager.getSDPath());
                        Log.d("tag", "文件存在");
                    }
                }
            }
        };

        // The task is only started here; results reach the caller solely through listener.
        myAsyncTask
                .executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR);
        return null;
    }
    
    
}
