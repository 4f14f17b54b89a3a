/*
 * Base screen that connects each activity to a flux-style event flow and supplies shared loading
 * dialogs, error display and a camera permission hook. onCreate registers three kinds of store
 * with the shared Dispatcher: the subclass stores from initFlux, an AutoUIStore and an
 * ErrorCodeStore. The activity itself subscribes to those stores only between onResume and
 * onPause, and the stores leave the dispatcher in onDestroy. Store changes reach actionEvent,
 * whose status string drives the loading dialog, toasts, login navigation and error-code display.
 * onPause also cancels the requests of every ActionsCreator added through addCreator.
 */
package com.ralbevo.vipmobile.phone.app.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selmelia.business.module.base.IBasicView;
import com.tutortool.base.StatusCode;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.business.statuscode.ErrorCodeStore;
import com.ralbevo.vipmobile.phone.app.data.inject.Injector;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.AutoUIStore;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.ErrorCodeStateManagerKt;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

public abstract class BaseActivity extends FragmentActivity implements IBasicView {

    public static final String KEY_ISERROR = "isErrorTokenExpired";

    /**
     * Subclasses return their own stores here; null is allowed and adds none. Called once from
     * onCreate, after the dispatcher is fetched.
     */
    protected abstract ArrayList<Store> initFlux();

    /**
     * Taken from the runtime class, so log lines name the concrete subclass, not BaseActivity.
     */
    private final String TAG = this.getClass().getSimpleName();
    private AppSetting appSetting;
    private ProgressDialog mDialog;

    /**
     * Each creator added here has cancel() called on every onPause through cancelRequest.
     */
    protected void addCreator(ActionsCreator creator) {
        actionsCreators.add(creator);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, " onCreate " + this.getClass().getSimpleName());
        // Kept for the permission rationale dialog, which writes the device test status through
        // it.
        appSetting = AppSetting.getInstance(this);
        ActivityManagerUtils.addActivity(this);
        if (savedInstanceState != null) {
            // Hands back the fields that Injector.save stored in onSaveInstanceState.
            Injector.onRestore(this, savedInstanceState);
        }
        // The dialog must exist before any showLoadingDialog call, because those methods read
        // mDialog without a null check.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        }
        // Must be set before the loop below, which registers each store with it.
        dispatcher = Dispatcher.get();


        ArrayList<Store> list = initFlux();
        if (list != null) {
            for (Store store : list) {
                stores.add(store);
                dispatcher.register(store);
            }
        }
        // Every activity also gets its own AutoUIStore plus the errorCodeStore, appended after the
        // subclass stores and registered the same way.
        AutoUIStore store = new AutoUIStore();
        stores.add(store);
        dispatcher.register(store);

        stores.add(errorCodeStore);
        dispatcher.register(errorCodeStore);
        TrackUtils.onCreate(this, this.getClass().getSimpleName());
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    private Dispatcher dispatcher;

    /**
     * Does nothing if the dialog is already up or the activity is finishing, so repeated loading
     * events never stack dialogs. The custom layout is set after show(), replacing the progress
     * dialog's default content.
     */
    public void showLoadingDialog(boolean isCanCancel) {
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.setCancelable(isCanCancel);
            mDialog.setCanceledOnTouchOutside(isCanCancel);
            mDialog.show();
            mDialog.setContentView(R.layout.progressdialog_loading);
        }
    }

    /**
     * Always non-cancelable; after showing the layout, puts the text in tv_text and gives the
     * ll_pg_loading container the bg_toast background.
     */
    public void showLoadingDialog(String text) {
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            mDialog.setContentView(R.layout.progressdialog_loading);
            TextView loadingView = (TextView) mDialog.findViewById(R.id.tv_text);
            loadingView.setText(text);
            mDialog.findViewById(R.id.ll_pg_loading).setBackground(getResources().getDrawable(R.drawable.bg_toast));
        }
    }

    /**
     * Null-checks mDialog, unlike the show methods.
     */
    public boolean dialogIsShow() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    public void showProgress() {

        showLoadingDialog(true);
    }

    /**
     * Can be called when nothing is showing; onPause and onDestroy both rely on that.
     */
    public void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Injector.save(this, outState);
    }

    /**
     * Filled through addCreator and read by cancelRequest.
     */
    protected List<ActionsCreator> actionsCreators = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, " onResume ");
        // The activity listens to its stores only while in the foreground; onPause undoes this.
        for (Store store : stores) {
            store.register(this);
        }
        TrackUtils.onResume(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_PORTRAIT");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, " onPause ");
        // Undoes the onResume subscription before pending requests are cancelled and the dialog is
        // closed.
        for (Store store : stores) {
            store.unregister(this);
        }
        cancelRequest();
        if (dialogIsShow()) {
            dismissLoadingDialog();
        }
        TrackUtils.onPause(this);
    }


    /**
     * Overridable; by default cancels each creator in the order it was added.
     */
    protected void cancelRequest() {
        for (ActionsCreator actionsCreator : actionsCreators) {
            actionsCreator.cancel();
        }
    }

    /**
     * Holds every store registered with the dispatcher in onCreate; onDestroy unregisters and
     * clears them.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    /**
     * Also read by the event_ui_show_error_code case, which takes its current error code and
     * message.
     */
    private ErrorCodeStore errorCodeStore = new ErrorCodeStore();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, " onDestroy ");
        // Dispatcher registration lasts for the whole activity lifetime, unlike the per-resume
        // store subscription.
        for (Store s : stores) {
            dispatcher.unregister(s);
        }
        stores.clear();
        dismissLoadingDialog();
        // Pairs with ActivityManagerUtils.addActivity in onCreate.
        ActivityManagerUtils.finishActivity(this);
        TrackUtils.onDestroy();
    }

    /**
     * EventBus entry point for store changes; it always allows the generic failure toast.
     */
    @Subscribe
    public void actionEvent(BaseStoreChangeEvent event) {

        actionEvent(event, true);

    }

    /**
     * Switches on event.status, and statuses not listed have no effect. For example,
     * event_ui_loading shows a cancelable loading dialog and event_ui_success closes it. Passing
     * false for showErrorToast only suppresses the generic failure toast; a message carried in
     * event.data is still shown.
     */
    public void actionEvent(BaseStoreChangeEvent event, Boolean showErrorToast) {

        switch (event.status) {
            case "event_ui_init":

                break;
            case "event_ui_loading":
                showLoadingDialog(true);
                break;
            case "event_ui_loading_no_cancel":
                showLoadingDialog(false);
                break;
            case "event_ui_success":
                dismissLoadingDialog();
                break;
            case "event_ui_failure":
                //根据实体类中的code进行错误码的展示
                dismissLoadingDialog();
                if (event.data != null) {
                    Toast.makeText(this, event.data.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (showErrorToast) {
                    Toast.makeText(this, getString(R.string.msg_ui_failure), Toast.LENGTH_SHORT).show();
                }

                break;
            case "event_ui_navigation_login":
                // Calls ActivityManagerUtils.exit before opening the login screen.
                ActivityManagerUtils.exit();
                ActivityJumpProxy.jumpToLogin(this);
                break;
            case "event_need_login":
                LogUtils.d(TAG, "EVENT_NEED_LOGIN");
                // Compared by simple class name so the login screen does not open another login
                // screen over itself; the bundle sets KEY_LOGIN_FLAG_RETURN to true.
                if (!getClass().getSimpleName().equals(LoginActivityV2.class.getSimpleName())) {
                    LogUtils.i(TAG, " cate event need login");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_LOGIN_FLAG_RETURN", true);
                    TraceLog.i();
                    ActivityJumpProxy.startActivity(this, bundle, LoginActivityV2.class);
                }
                break;
            case "event_ui_show_error_code":

                // Builds a status from the code and message currently held by errorCodeStore and
                // passes it to the shared error-code display.
                Entry.Status status = new Entry.Status();
                status.setCode(errorCodeStore.getErrorCode());
                status.setMsg(errorCodeStore.getMsg());
                ErrorCodeStateManagerKt.showErrorCodeMsg(this,status);
              break;
        }
    }

    /**
     * Called by BaseActivityPermissionsDispatcher once the camera permission set is held; this
     * version only logs.
     */
    @NeedsPermission({})
    public void showCamera(){
        Log.d("tag","基类");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the request code and grant results on to BaseActivityPermissionsDispatcher.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached when a rationale is due; the dialog decides whether the pending request proceeds or
     * is cancelled.
     */
    @OnShowRationale("android.permission.CAMERA")
    public void showRationaleForCamera(PermissionRequest request) {
        Log.d("tag2","授权访问");
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * Also called from ShowCameraPermissionRequest.cancel when the user picks deny in the
     * rationale dialog.
     */
    @OnPermissionDenied("android.permission.CAMERA")
    public void onCameraDenied() {
        Log.d("tag2","授权失败调用");
    }

    @OnNeverAskAgain("android.permission.CAMERA")
    public void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Not cancelable, so the user must pick a button. Allow stores device test status 1 and deny
     * stores 2; each is saved before the request proceeds or is cancelled.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        appSetting.setDeviceTestStatus(1);
                        appSetting.saveData();
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        appSetting.setDeviceTestStatus(2);
                        appSetting.saveData();
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * Only one alert is tracked at a time; showAlertDialog replaces it.
     */
    private AlertDialog alertDialog = null;

    /**
     * Closes any previous alert, then builds a confirm dialog from message, positiveText and the
     * listener through DialogUtils.returnConfirmDialog, keeping it for later dismissal.
     */
    public AlertDialog showAlertDialog(int iconResource, String title, String
            message, String positiveText,
                                       View.OnClickListener onClickListener) {
        dismissAlertDialog();
        return alertDialog = DialogUtils.returnConfirmDialog(this, message, positiveText, onClickListener);

    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // Any exception from dismiss is printed and swallowed.
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the 100013 branch of doErrorHandle: opens login and finishes this screen.
     */
    View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "跳转Jr的登录界面");
            TraceLog.i();
            ActivityJumpProxy.jumpToLogin(BaseActivity.this);
            finish();
        }
    };

    /**
     * Ignored once the activity is finishing or destroyed; otherwise the loading dialog is closed
     * first. A null status or code -1 shows nothing else. Code 90003 shows the checkInternet text,
     * 100013 shows the reLogin text with loginClick, and any other code fills the code_default
     * template. For example, code 404 becomes the format argument of code_default.
     */
    public void doErrorHandle(StatusCode statusCode) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        if (statusCode != null) {
            Log.d(TAG, "doErrorHandle code=" + statusCode.code);
            Log.d(TAG, "doErrorHandle msg=" + statusCode.msg);
            String msg = String.format(getString(R.string.code_default), statusCode.code);
            if (statusCode.code == 90003) {
                showAlertDialog(R.drawable.learning_icon_tips,
                        getString(R.string.alertTitle),
                        getString(R.string.checkInternet),
                        getString(R.string.iknown), null);
            } else if (statusCode.code == 100013) {
                showAlertDialog(R.drawable.learning_icon_tips,
                        getString(R.string.alertTitle),
                        getString(R.string.reLogin),
                        getString(R.string.iknown), loginClick);
            } else if (statusCode.code != -1) {

                if (msg != null) {

                    showAlertDialog(R.drawable.learning_icon_tips,
                            getString(R.string.alertTitle),
                            msg,
                            getString(R.string.iknown), null);
                } else {

                    showAlertDialog(R.drawable.learning_icon_tips,
                            getString(R.string.alertTitle),
                            String.format(getString(R.string.code_default), statusCode.code),
                            getString(R.string.iknown), null);
                }
            }
        }

    }


    /**
     * Throws ClassCastException unless the application class extends MobileApplication.
     */
    public MobileApplication getApp() {
        return ((MobileApplication) this.getApplication());
    }


    /**
     * Falls back to the code_normal text when msg is null or empty; the confirm button only
     * dismisses the dialog.
     */
    public void showRequestError(String msg) {
        String defaultmsg = getString(R.string.code_normal);

        if (!TextUtils.isEmpty(msg)) {

            defaultmsg = msg;
        }

        DialogUtils.showConfirmDialog(this, defaultmsg, getString(R.string.txt_demo_confirm_button), new DialogUtils.OnClickDialogListener() {
            @Override
            public void onClick(@NonNull android.content.DialogInterface dialog, int button) {
                dialog.dismiss();
            }
        });
    }

    /**
     * IBasicView version, always non-cancelable, unlike showProgress.
     */
    @Override
    public void showLoadingDialog() {

        showLoadingDialog(false);
    }

    @Override
    public void showErrorCode(Entry.Status s) {

        ErrorCodeStateManagerKt.showErrorCodeMsg(this, s);
    }

    /**
     * Only logs an error trace.
     */
    @Override
    public void showDefaultError() {
        TraceLog.e("should not be called");
    }
}
