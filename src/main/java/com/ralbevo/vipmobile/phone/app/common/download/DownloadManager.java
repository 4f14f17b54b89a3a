/*
 * Downloads files over HTTP on a fixed thread pool and reports start, success and failure to an
 * optional listener on the main thread. init must run once with a DownloadConfig before anything
 * else. addDownloadTask gives the task its identifier, records it in a shared table and queues
 * download on the pool. download streams the body into a temporary file, renames it into place and
 * posts the final status through post.
 */
package com.ralbevo.vipmobile.phone.app.common.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理：按配置的线程数并行下载，文件存到“保存目录+任务名”，下载状态通过监听器在主线程回调
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private DownloadConfig config;
    private ExecutorService executor;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        // Only the first call takes effect; later configs are ignored, so the pool size cannot
        // change.
        if (this.config != null) {
            return;
        }
        this.config = config;
        // A count of 3 gives three workers, while 0 or less gives one.
        executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxDownloadThread()));
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public void addDownloadTask(DownloadTask task) {
        addDownloadTask(task, null);
    }

    /**
     * 同一标识的任务正在下载时不重复加入
     */
    public synchronized void addDownloadTask(final DownloadTask task, final DownloadListener listener) {
        task.setId(config.getDownloadTaskIDCreator().createId(task));
        DownloadTask old = tasks.get(task.getId());
        // Only a RUNNING task with the same identifier blocks the add, and the listener is then
        // never called. A finished or failed task, or one still waiting in the pool queue, is
        // replaced and queued again.
        if (old != null && old.getStatus() == DownloadTask.STATUS_RUNNING) {
            return;
        }
        tasks.put(task.getId(), task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task, listener);
            }
        });
    }

    /**
     * 清空记录的下载任务
     */
    public synchronized void resetTable() {
        // Only forgets the records; running downloads keep going, and a new add with their
        // identifier is no longer blocked.
        tasks.clear();
    }

    private void download(final DownloadTask task, final DownloadListener listener) {
        task.setStatus(DownloadTask.STATUS_RUNNING);
        post(listener, task, 0);
        // The name is appended with no separator, so the save path must end with one: "/a/" +
        // "b.apk" gives "/a/b.apk".
        File file = new File(config.getDownloadSavePath() + task.getName());
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            // Integer division accepts any 2xx code: 206 / 100 is 2 and passes, while 304 and 404
            // fail.
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("http " + connection.getResponseCode());
            }
            // HttpURLConnection gives -1 when the server sends no length.
            task.setTotalSize(connection.getContentLength());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    task.setDownloadedSize(task.getDownloadedSize() + len);
                }
            }
            if (!temp.renameTo(file)) {
                throw new java.io.IOException("rename " + temp);
            }
            task.setStatus(DownloadTask.STATUS_FINISHED);
        } catch (Exception e) {
            // Any failure, the rename included, discards the partial file, so the final path never
            // holds a truncated download.
            temp.delete();
            task.setStatus(DownloadTask.STATUS_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        post(listener, task, task.getStatus());
    }

    private void post(final DownloadListener listener, final DownloadTask task, final int status) {
        if (listener == null) {
            return;
        }
        // The status is passed in rather than read from the task, so the callback matches the
        // moment of posting; the 0 sent at start equals STATUS_PENDING and falls to the else
        // branch, onDownloadStart.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == DownloadTask.STATUS_FINISHED) {
                    listener.onDownloadSuccessed(task);
                } else if (status == DownloadTask.STATUS_FAILED) {
                    listener.onDownloadFailed(task);
                } else {
                    listener.onDownloadStart(task);
                }
            }
        });
    }
}
