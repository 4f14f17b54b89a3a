/*
 * Saves audio files through the shared DownloadManager and finds them again by URL. init
 * configures the manager with a save directory, three download threads and an ID creator. A URL
 * maps to a local file by appending everything from its last slash onward to the save path.
 * download therefore skips URLs whose file already exists, and MediaPlayerWidget plays that local
 * copy instead of the remote path.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer;

import android.os.Environment;
import android.text.TextUtils;

import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.common.download.DownloadConfig;
import com.ralbevo.vipmobile.phone.app.common.download.DownloadListener;
import com.ralbevo.vipmobile.phone.app.common.download.DownloadManager;
import com.ralbevo.vipmobile.phone.app.common.download.DownloadTask;
import com.ralbevo.vipmobile.phone.app.common.download.Env;
import com.ralbevo.vipmobile.phone.app.common.download.IDCreator;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.File;

/**
 * Mp3的下载
 */

public class Mp3DownLoader {


    private final static String TAG =Mp3DownLoader.class.getSimpleName() ;

    /**
     * 初始化下载服务代码
     */
    public static void init() {

        try {

            DownloadManager downloadManager = DownloadManager.getInstance();
            DownloadConfig.Builder builder = new DownloadConfig.Builder(MobileApplication.getInstance());


            String downloadSavePath = "";
            String path = Environment.getExternalStorageState();
            // Uses the external root when external storage is mounted, otherwise a download folder
            // under the app's internal data directory.
            if (Environment.MEDIA_MOUNTED.equals(path)) {
                downloadSavePath = Env.ROOT_DIR + File.separator + "download";
            } else {
                downloadSavePath = Env.INTERL_ROOT_DIR + File.separator + "data" + File.separator + MobileApplication.getInstance().getPackageName() + File.separator
                        + "download";
            }


            File savePath = new File(downloadSavePath);
            // The manager is configured only if the directory exists or can be created; otherwise
            // init ends without configuring it and without any report.
            if (savePath.isDirectory() || savePath.mkdirs()) {
                builder.setDownloadSavePath(downloadSavePath);
                builder.setMaxDownloadThread(3);
                builder.setDownloadTaskIDCreator(new IDCreator());
                downloadManager.init(builder.build());
            }
        } catch (Exception err) {

            // Any exception during setup is reported rather than thrown, so callers of init never
            // see it fail.
            BugReportManager.getsInstance().reportIssue(err);
        }

    }

    public static void download(String url) {

        // An empty URL gives an empty local path, so the empty-URL check below still catches it.
        String localPath=getFileFromLocal(url);
        if(!TextUtils.isEmpty(localPath)){

            LogUtils.i(TAG," download has file");
            return ;

        }


        if(TextUtils.isEmpty(url)){
            LogUtils.w(TAG," download  url is empty");
            return ;

        }


        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setName(getFileName(url));
        DownloadManager.getInstance().addDownloadTask(task);
    }


    public static void download(String url,DownloadListener downloadListener) {

        String localPath=getFileFromLocal(url);
        if(!TextUtils.isEmpty(localPath)){
            LogUtils.i(TAG," download has file");
            // The listener must not be null; it gets a new, empty DownloadTask rather than one
            // that describes the existing file.
            downloadListener.onDownloadSuccessed(new DownloadTask());
            return ;

        }
        if(TextUtils.isEmpty(url)){
            LogUtils.w(TAG," download  url is empty");
           downloadListener.onDownloadFailed(new DownloadTask());
            return ;
        }

        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setName(getFileName(url));
        DownloadManager.getInstance().addDownloadTask(task,downloadListener);

    }

    public static String getFileFromLocal(String url) {
        DownloadConfig downloadConfig=DownloadManager.getInstance().getConfig();
        if (downloadConfig == null || TextUtils.isEmpty(url)){
            return "";
        }else{
            // With save path /x/download and a URL ending in /a/word.mp3, the suffix is /word.mp3,
            // giving /x/download/word.mp3, because the name keeps its leading slash.
            String filePath=downloadConfig.getDownloadSavePath() + getFileName(url);
            File file=new File(filePath);
            if(file.exists()){
                return filePath;
            }else{
                return "";
            }

        }
    }

    /**
     * 根据url生成文件名
     */
    private static String getFileName(String url) {
        // Keeps the last slash and everything after it; a URL with no slash makes lastIndexOf
        // return -1, and substring then throws.
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        return fileName;

    }

}
