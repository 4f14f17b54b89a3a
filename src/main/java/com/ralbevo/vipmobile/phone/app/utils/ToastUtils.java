/*
 * Shows a short toast with the application context, so callers need no Activity or Context.
 */
package com.ralbevo.vipmobile.phone.app.utils;

import android.widget.Toast;

import com.ralbevo.vipmobile.phone.app.base.MobileApplication;

public class ToastUtils {

    public static void showToast(String info) {
        Toast toast = Toast.makeText(MobileApplication.getApplication(), info, Toast.LENGTH_SHORT);
        toast.show();
    }

}
