/*
 * Offers an app upgrade based on the stored app config, downloads the package with the system
 * DownloadManager and launches the installer when the download finishes. checkUpgrade shows an
 * optional or a mandatory dialog. downloadApk enqueues the request and registers a completion
 * receiver on the application context; for mandatory upgrades it also starts a progress handler
 * whose updates drive a progress dialog. downloadId doubles as the busy flag: non-zero means a
 * download and its receiver are live, and installApk resets it to 0 after unregistering. destory
 * releases the receiver and pending progress messages when the owner goes away.
 */
package com.ralbevo.vipmobile.phone.app.business.upgradeApp;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.selmelia.business.module.checkupdate.DowloadProcessHandler;
import com.selmelia.business.module.checkupdate.DownLoadCompleteReceiver;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.logo.LogoActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpgradeAppManager {

    private static final String TAG = UpgradeAppManager.class.getSimpleName();
    private static final String FILE_NAME = "ralbevo";
    private static final String FILE_END = ".apk";
    /**
     * Held weakly so the manager does not keep the calling screen alive; the progress dialog reads
     * it and skips work once it is cleared.
     */
    private WeakReference<Context> contextWeakReference;

    private DownloadManager downloadManager;
    /**
     * Zero means no download is in flight; downloadApk refuses to start another while it is
     * non-zero.
     */
    private long downloadId = 0;
    //下载的文件的完整路径
    private String fullName;
    private DownLoadCompleteReceiver downLoadCompleteReceiver;
    private ProgressDialog progressDialog;
    private DowloadProcessHandler dowloadProcessHandler;

    public void checkUpgrade(final Context context){
        contextWeakReference = new WeakReference<Context>(context);
        LogUtils.i(TAG, " checkUpgrade ");
        final AppConfigData.JsonResultBean appConfig = AppConfigUtils.getConfig();
        LogUtils.i(TAG, " checkUpgrade need upgrade state = " + appConfig.getUpgradeState());
        // State "1" is optional: only the button with index 0 starts a download, and the dialog is
        // dismissed whichever button is pressed.
        if("1".equals(appConfig.getUpgradeState())){
            DialogUtils.showConfirmDialog(context, context.getString(R.string.upgrade_msg_tip), context.getString(R.string.upgrade_yes), context.getString(R.string.upgrade_no), new DialogUtils.OnClickDialogListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {
                    if(which == 0){
                        downloadApk(appConfig.getUpgradeURL(), false);
                    }
                    // Navigation to login runs for either choice when the caller is a
                    // LogoActivity, so startup continues while the download runs in the
                    // background.
                    if((Activity) contextWeakReference.get() instanceof LogoActivity){
                        ((LogoActivity)contextWeakReference.get()).navigationLogin();
                    }
                    dialog.dismiss();
                }
            });
        }else if("2".equals(appConfig.getUpgradeState())){
            // State "2" shows a single-button dialog whose click always starts a forced download
            // with progress display; no button skips it.
            DialogUtils.showNormalConfirmDialog(context, context.getString(R.string.upgrade_msg_compel_tip), context.getString(R.string.upgrade_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApk(appConfig.getUpgradeURL(), true);
                }
            });
        }
    }

    /**
     * True for exactly the two states that checkUpgrade shows a dialog for.
     */
    public boolean isCanUpdate(){
        AppConfigData.JsonResultBean appConfig = AppConfigUtils.getConfig();
        return "1".equals(appConfig.getUpgradeState()) || "2".equals(appConfig.getUpgradeState());
    }

    public void destory(){
        LogUtils.i(TAG, " destory ");
        // The receiver is registered only after a download is enqueued, and installApk clears
        // downloadId when it unregisters, so this check skips unregistering a receiver that is not
        // registered.
        if(downloadId != 0){
            MobileApplication.getApplication().unregisterReceiver(downLoadCompleteReceiver);
        }
        if(dowloadProcessHandler != null){
            // Drops queued progress messages so no further updates reach the dialog after the
            // owner is gone.
            dowloadProcessHandler.removeMessages(819);
        }
    }

    /**
     * Builds the dialog on the first update and afterwards only moves its bar. Once progress
     * exceeds 95 it dismisses the dialog and removes pending progress messages: an update of 96
     * closes it, while 95 leaves it open.
     */
    private void showProcessDialog(int progress){
        if(contextWeakReference.get() == null){
            return;
        }
        if(progressDialog == null){
            progressDialog = new ProgressDialog(contextWeakReference.get());
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(contextWeakReference.get().getString(R.string.upgrade_desc));
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
        if(progressDialog.isShowing() && progress > 95){
            progressDialog.dismiss();
            if(dowloadProcessHandler != null){
                dowloadProcessHandler.removeMessages(819);
            }
        }
    }

    private void downloadApk(String url, boolean isForce){
        LogUtils.i(TAG, " downloadApk ");
        // Repeated clicks while a request is pending return here, so no duplicate download is
        // queued.
        if(downloadId != 0){
            LogUtils.i(TAG, " DownloadApk has downloading ");
            return;
        }
        try {
            downloadManager = (DownloadManager) MobileApplication.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            Context context = MobileApplication.getApplication();
            request.setDescription(context.getString(R.string.upgrade_desc));
            request.setTitle(context.getString(R.string.upgrade_title));
            // Appending the current time in milliseconds gives each download a new file name
            // instead of reusing an earlier one.
            String fileName= FILE_NAME + System.currentTimeMillis() + FILE_END;
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            //将下载请求加入下载队列，返回一个下载ID
            downloadId = downloadManager.enqueue(request);
            //注册广播 接受下载完成事件
            downLoadCompleteReceiver = new DownLoadCompleteReceiver();
            // Listener and id are set before registration, so the receiver is fully configured
            // before any completion broadcast can reach it.
            downLoadCompleteReceiver.setDownloadListener(downloadListener);
            downLoadCompleteReceiver.setDownloadId(downloadId);
            // Registered on the application context, so it does not depend on the screen that
            // started the download; installApk or destory must unregister it.
            MobileApplication.getApplication().registerReceiver(downLoadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            LogUtils.i(TAG, " downloadApk doing downloadId ", String.valueOf(downloadId));
            // Rebuilds the path the request targets; the completion listener falls back to it when
            // the download row gives no local filename.
            fullName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + fileName;
            TraceLog.i(fullName);

            // Only forced upgrades track progress in the app; optional ones rely on the visible
            // system notification.
            if(isForce){
                dowloadProcessHandler = new DowloadProcessHandler(downloadManager, downloadId, fullName, downLoadProcessListener);
                Message message = new Message();
                message.what = 819;
                dowloadProcessHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Failures are only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Forwards each progress value from the handler to the dialog.
     */
    private DowloadProcessHandler.DownLoadProcessListener downLoadProcessListener = new DowloadProcessHandler.DownLoadProcessListener() {
        @Override
        public void onChange(int progress) {
            TraceLog.i(String.valueOf(progress));
            showProcessDialog(progress);
        }
    };

    /**
     * Runs on completion: it looks up the finished row by id to find where the file was saved,
     * then starts the installer.
     */
    private DownLoadCompleteReceiver.DownloadListener downloadListener = new DownLoadCompleteReceiver.DownloadListener() {
        @Override
        public void downloadComplete(Context context, long id) {
            TraceLog.i(" downloadComplete downloadId = " + id );
            // downloadManager is set only by downloadApk, so without a prior download there is
            // nothing to query.
            if (downloadManager == null) {
                return;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null) {
                    cursor.moveToFirst();

                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    //filePath 可能为空，此时使用 fullName
                    TraceLog.i(" downloadComplete filePath = %s", filePath);
                    // isEmpty is true for null as well as an empty string, so either case falls
                    // back to fullName.
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = fullName;
                        TraceLog.i(" downloadComplete get from fullname filePath = %s", filePath);
                    }
                    //调用自动安装方法开始安装
                    installApk(context, filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // The cursor is closed on every path, including when the query or the install
                // throws.
                if (cursor != null){
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
    };

    /**
     * Opens the package through a file URI with the package-archive MIME type. The new-task flag
     * lets a context that is not an activity start the installer. Unregistering the receiver and
     * resetting downloadId afterwards lets a later downloadApk call start a new download.
     */
    private void installApk(Context context, String filePath){
        TraceLog.i("installApk filePath %s", filePath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.parse("file://" + filePath),
                "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
        MobileApplication.getApplication().unregisterReceiver(downLoadCompleteReceiver);
        downloadId = 0;
    }
}
