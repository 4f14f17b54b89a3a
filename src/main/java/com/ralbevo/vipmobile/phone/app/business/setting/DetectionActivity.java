/*
 * Asks for microphone and external-storage write permissions when the screen opens, and closes the
 * screen once the system reports a grant. onCreate checks both permissions through
 * PermissionCheckerUtils. If either is missing, it sends one request for both under the request
 * code RECORD_AUDIO. The system's answer arrives later in onRequestPermissionsResult, which passes
 * it to doNext.
 */
package com.ralbevo.vipmobile.phone.app.business.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.PermissionCheckerUtils;

import java.util.ArrayList;

public class DetectionActivity extends BaseActivity {


    /**
     * Request code sent with the permission request and matched again in doNext; its value is 1.
     */
    int RECORD_AUDIO = 1;
    /**
     * The order matters: index 0 and index 1 are checked separately in onCreate, and the grant
     * results in doNext come back in this same order.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection);

        PermissionCheckerUtils error = new PermissionCheckerUtils(this);
        boolean checkResult = error.selfPermissionGranted(PERMISSIONS[0]);
        boolean checkResult1 = error.selfPermissionGranted(PERMISSIONS[1]);

        if (checkResult && checkResult1) {
            Log.d("DetectionActivity", "不需要");
        } else {
            // Both entries are requested even if only one is missing. The result is not returned
            // here; it arrives asynchronously in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, RECORD_AUDIO);
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
            Log.d("DetectionActivity", "需要申请权限");
        }

    }

    @Override
    public ArrayList<Store> initFlux() {
        // Supplies no store list, so this screen registers no Flux stores.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // Both indexes are read below, so at least two results are required; an empty result array
        // from a cancelled request does nothing.
        if (requestCode == RECORD_AUDIO && grantResults != null && grantResults.length > 1) {
            // Each grant is handled on its own. For example, results {GRANTED, DENIED} end the
            // screen through the first branch and log a refusal for the second.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //点击同意操作权限成功情况下
                Log.d("DetectionActivity", "0"+"完成操作情况下");
                finish();
            } else {
                Log.d("DetectionActivity", "0"+"点击拒绝");
            }
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED){
                //点击同意操作权限成功情况下
                Log.d("DetectionActivity", "1"+"完成操作情况下");
                finish();
            } else {
                Log.d("DetectionActivity", "1"+"点击拒绝");
            }
        }
    }


}
