/*
 * Adapts BaseActivity to the MVP view contract: the flux store hooks are sealed off as final
 * no-ops, and error and loading requests from presenters become dialogs or navigation. Error
 * statuses are routed by their code, and a null status falls back to a generic confirm dialog.
 */
package com.ralbevo.vipmobile.phone.app.base.mvp;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.ErrorCodeStateManagerKt;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;

import java.util.ArrayList;

public class BaseMVPActivity extends BaseActivity implements IBaseMVPView {

    /**
     * Final and returning null, so no MVP screen can supply flux stores.
     */
    @Override
    protected final ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected final void addCreator(ActionsCreator actionsCreator) {
        //MVP不使用Store组件，此处为空实现
    }

    @Override
    public void showErrorCode(Entry.Status status) {

        // A missing status shows the generic message; any code other than 100013 goes with its
        // status to ErrorCodeStateManagerKt.showErrorCodeMsg.
        if (status == null) {
            showDefaultError();

        } else if (status.getCode() == 100013) {
            //退出所有页面并跳转到登录页
            TraceLog.i();
            ActivityManagerUtils.exit();
            ActivityJumpProxy.jumpToLogin(BaseMVPActivity.this);
        } else {
            ErrorCodeStateManagerKt.showErrorCodeMsg(this, status);
        }
    }

    @Override
    public void showDefaultError() {

        String strAlert = String.format(getString(R.string.code_normal));

        // The click listener only closes the dialog; nothing else follows the generic error.
        DialogUtils.showConfirmDialog(BaseMVPActivity.this, strAlert, null, new DialogUtils.OnClickDialogListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public MobileApplication getAppInstance() {
        return ((MobileApplication) getApplication());
    }


    @Override
    public void showLoadingDialog() {
        // The no-argument form always delegates with false.
        showLoadingDialog(false);
    }
}
