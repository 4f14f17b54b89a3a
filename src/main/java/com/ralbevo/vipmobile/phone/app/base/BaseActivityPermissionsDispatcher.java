/*
 * Checks and requests the camera-related permission set for a BaseActivity, in the
 * PermissionsDispatcher style. showCameraWithCheck calls showCamera when the set is already held.
 * It shows the rationale when the platform asks for one, and otherwise requests the permissions
 * directly. The rationale's request object can later either make that same request or report
 * denial back to the activity.
 */
package com.ralbevo.vipmobile.phone.app.base;

import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class BaseActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 0;
    private static final int REQUEST_SHOWCONTACTS = 1;
    /**
     * All four are requested together as one group under request code 0.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private static final String[] PERMISSION_SHOWCONTACTS = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    /**
     * Static helpers only; never instantiated.
     */
    private BaseActivityPermissionsDispatcher() {
    }

    public static void showCameraWithCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new BaseActivityPermissionsDispatcher.ShowCameraPermissionRequest(target));
        } else {
            // Request code 0 matches REQUEST_SHOWCAMERA.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, 0);
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            default:
                break;
        }

    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; both actions
     * do nothing once it has been collected.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseActivity> weakTarget;

        private ShowCameraPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        /**
         * Repeats the direct request from showCameraWithCheck.
         */
        public void proceed() {
            BaseActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BaseActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, 0);
            }
        }

        public void cancel() {
            BaseActivity target = this.weakTarget.get();
            if (target != null) {
                Log.d("tag2","333");

                target.onCameraDenied();
            }

        }
    }
}
