/*
 * Carries out the settings actions that need a context: the permission test, the device check and
 * logout. checkDevice shows a one-second notice when both permissions are held; otherwise it opens
 * DetectionActivity to request them. logOut asks for confirmation, and choice 0 runs unLoginOut.
 * unLoginOut wipes the app folder on external storage, logs out, clears the tutor init flag,
 * unregisters the push token, opens login and exits all activities. The context must be an
 * Activity, because unLoginOut casts it to finish it.
 */
package com.ralbevo.vipmobile.phone.app.business.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.selmelia.getuilibrary.PushManager;
import com.obleno.common.TutorSetting;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;
import com.ralbevo.vipmobile.phone.app.common.download.DownloadManager;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.PermissionCheckerUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.io.File;

public final class SettingHelper {

    /**
     * Used for dialogs, strings and navigation, and cast to Activity in unLoginOut.
     */
    private Context mContext;
    private PushManager pushManager;
    private PermissionCheckerUtils permissionCheckerUtils;

    public SettingHelper(Context context) {
        mContext = context;
        pushManager = PushManager.getInstance();
        permissionCheckerUtils = new PermissionCheckerUtils(mContext);
    }

    /**
     * 是否具备Android 权限
     */
    public boolean isPerMission() {
        // Checks the same two permissions that DetectionActivity requests.
        if (permissionCheckerUtils.selfPermissionGranted(Manifest.permission.RECORD_AUDIO)
                && permissionCheckerUtils.selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        return false;
    }

    /**
     * 检测设备
     */
    public void checkDevice() {
        //统计检测设备
        TrackUtils.customTrack(mContext.getApplicationContext(), "设置", "检测设备");
        if (permissionCheckerUtils.selfPermissionGranted(Manifest.permission.RECORD_AUDIO)
                && permissionCheckerUtils.selfPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The dialog is shown before its window content is replaced, because an AlertDialog
            // builds its own content on show and would otherwise overwrite a layout set earlier.
            final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.contract_alertdialog);
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shape_dialog);
            TextView contract_message = (TextView) window.findViewById(R.id.tv_contract_message);
            contract_message.setText(mContext.getString(R.string.device_dialog_msg));
            // The Handler is tied to the calling thread's looper and closes the dialog 1000 ms
            // later, with no user action needed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    alertDialog.dismiss();
                }
            }, 1000);
        } else {
            ActivityJumpProxy.startActivity(mContext, DetectionActivity.class);
        }

    }

    public void logOut() {
        DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.center_setting_quit),
                mContext.getString(R.string.upgrade_yes), mContext.getString(R.string.upgrade_no),
                (dlg, which) -> {
                    dlg.dismiss();
                    //是
                    if (which == 0) {
                        unLoginOut();
                    }
                });
    }

    public void unLoginOut() {
        String fixedPath = Environment.getExternalStorageDirectory().getPath()
                + "/ralbevo/";
        // Removes everything under the ralbevo folder on external storage, then the folder itself
        // once empty.
        deleteFolderFile(fixedPath, true);
        LoginBusiness.getInstance().logout();
        TutorSetting.getInstance(MobileApplication.getInstance()).setInit(false);
        pushManager.unRegisterClientToken(0);
        ActivityJumpProxy.jumpToLogin(mContext);
        ((Activity) mContext).finish();
        ActivityManagerUtils.exit();
    }

    /**
     * Deletes depth-first: children are processed before their parent, so a directory can be
     * checked for emptiness afterwards. Any exception is printed and stops the work at the current
     * level only.
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File[] files = file.listFiles();
                    // If listing fails and returns null, the resulting exception is caught below,
                    // and the remaining entries of this folder are skipped.
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        // For example, "…/a.mp3" is deleted and "…/download.db-journal" is
                        // deleted. "…/download.db" is kept, and its table is reset instead.
                        if (!file.getAbsolutePath().contains("download.db")) {
                            file.delete();
                        } else if (file.getAbsolutePath().contains("download.db-journal")) {
                            file.delete();
                        } else {
                            DownloadManager.getInstance().resetTable();
                        }
                    } else {// 目录
                        // A directory is removed only if it is empty by now, so any folder that
                        // still holds download.db remains.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
