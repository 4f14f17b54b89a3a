/*
 * Runs a runtime-permission check before a BaseActivity's showCamera. If all four permissions are
 * held, showCamera runs at once; if a rationale should be shown, the activity gets a request
 * object whose proceed asks the system and whose cancel calls onCameraDenied; otherwise the system
 * request is made directly.
 */
package com.ralbevo.vipmobile.phone.app.ui.base;

import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class BaseActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 0;

    /**
     * hasSelfPermissions must find every one of these granted before showCamera runs.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private static final int REQUEST_SHOWCONTACTS = 1;

    private static final String[] PERMISSION_SHOWCONTACTS = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    /**
     * Static helpers only, so the constructor is private.
     */
    private BaseActivityPermissionsDispatcher() {
    }

    public static void showCameraWithCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
            } else {
                // Request code 0 comes back through BaseActivity.onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            default:
                break;
        }
    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale dialog does not keep the activity alive; once
         * it has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private ShowCameraPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            Log.d("tag2","333");
            // Denial from the rationale dialog ends in the activity's onCameraDenied.
            target.onCameraDenied();
        }
    }
}
