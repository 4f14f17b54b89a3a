/*
 * Base for the app's flux-driven activities: onCreate registers the subclass's stores from
 * initFlux, plus an AutoUIStore and an ErrorCodeStore, with the shared Dispatcher. Each store is
 * given this activity on resume and released on pause, and all are unregistered and dropped on
 * destroy. Store change events arrive through actionEvent, whose status string picks a loading
 * dialog, a toast, an automatic re-login, a jump to a login screen or an error-code dialog. The
 * activity also owns one ProgressDialog and one AlertDialog, cancels every added ActionsCreator on
 * pause, and holds the camera-permission callbacks that BaseActivityPermissionsDispatcher calls.
 */
package com.ralbevo.vipmobile.phone.app.ui.base;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tutortool.base.StatusCode;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.login.LoginActivity;
import com.ralbevo.vipmobile.phone.app.business.login.junior.LoginJrActivity;
import com.ralbevo.vipmobile.phone.app.business.setting.TutorMobileUtils;
import com.ralbevo.vipmobile.phone.app.business.statuscode.ErrorCodeCreator;
import com.ralbevo.vipmobile.phone.app.business.statuscode.ErrorCodeStore;
import com.ralbevo.vipmobile.phone.app.data.JuniorInfo;
import com.ralbevo.vipmobile.phone.app.data.UserInfo;
import com.ralbevo.vipmobile.phone.app.data.inject.Injector;
import com.ralbevo.vipmobile.phone.app.flux.ActionsCreator;
import com.ralbevo.vipmobile.phone.app.flux.AutoUIStore;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * Class BaseActivity<br>
 * <br>
 * {@link #getDialog()}<br>
 * 用于获取没有具体业务关联的弹窗，用来通用。<br>
 */
public abstract class BaseActivity extends FragmentActivity implements IDialog {
    /**
     * Intent extra that loginClick sets to true when it opens LoginJrActivity for brand type 101.
     */
    public static final String KEY_ISERROR = "isErrorTokenExpired";
    /**
     * Built from BaseActivity.class, not getClass(), so log lines from every subclass share the
     * tag "BaseActivity".
     */
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * The one progress dialog used by showWaitDialog, dismiss and dialogIsShow; it is created in
     * onCreate, so showWaitDialog must not run before onCreate.
     */
    private ProgressDialog mDialog;
    /**
     * Last dialog built by showAlertDialog; kept so the next call can dismiss it first, leaving no
     * more than one of these on screen.
     */
    private AlertDialog alertDialog = null;
    private Dispatcher dispatcher;
    /**
     * Every store this activity registered with the dispatcher, subclass stores first, then
     * AutoUIStore and errorCodeStore; the resume, pause and destroy loops walk it in that order.
     */
    private ArrayList<Store> stores = new ArrayList<>();
    /**
     * Creators whose pending work cancelRequest cancels on every pause; subclasses add them
     * through addCreator.
     */
    protected List<ActionsCreator> actionsCreators = new ArrayList<>();
    /**
     * Created per activity and registered in onCreate; showErrorCode reads the latest code from
     * it.
     */
    private ErrorCodeStore errorCodeStore = new ErrorCodeStore();
    private AppSetting appSetting;

    /**
     * No duplicate check: a creator added twice is cancelled twice by cancelRequest.
     */
    protected void addCreator(ActionsCreator creator) {
        actionsCreators.add(creator);
    }

    /**
     * Called once from onCreate after the dispatcher is fetched; returning null or an empty list
     * leaves only the two base stores registered.
     */
    protected abstract ArrayList<Store> initFlux();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, " onCreate ");
        // Loaded here because the buttons of the rationale dialog write the device test status
        // into it.
        appSetting =  AppSetting.getInstance(this);
        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // that are not yet destroyed.
        MobileApplication.getInstance().addActivity(this);
        if (savedInstanceState != null) {
            // Restores what Injector.save wrote in onSaveInstanceState; skipped on a fresh start,
            // when there is no bundle.
            Injector.onRestore(this, savedInstanceState);
        }
        if (mDialog == null) {
            // The style applies to the dialog window; the visible content is swapped for a custom
            // layout in showWaitDialog.
            mDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        }

        dispatcher = Dispatcher.get();
        // Subclass stores are registered before the base stores, so they come first in stores and
        // in every later loop.
        ArrayList<Store> arrStore = this.initFlux();
        if (null != arrStore) {
            for (Store s : arrStore) {
                stores.add(s);
                dispatcher.register(s);
            }
        }
        // These two stores are added for every activity, whatever initFlux returns.
        AutoUIStore autoStore = new AutoUIStore();
        stores.add(autoStore);
        dispatcher.register(autoStore);
        stores.add(errorCodeStore);
        dispatcher.register(errorCodeStore);
        // Language is applied here, in onResume and in onConfigurationChanged, so the locale is
        // set again at each of those points.
        TutorMobileUtils.updateLanguage(this);
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * 获取
     *
     * @return Dispatcher
     */
    public Dispatcher getDispatcher() {
        // ErrorCodeCreator.get uses this in actionEvent to send re-login actions through the same
        // dispatcher.
        return dispatcher;
    }

    @Override
    public void showWaitDialog(String message, Boolean isCanCancel) {
        // Does nothing while the dialog is already up or the activity is finishing, so repeated
        // loading events don't re-show it; an empty message keeps whatever title was set before.
        if (!mDialog.isShowing() && !isFinishing()) {
            if (!TextUtils.isEmpty(message))
                mDialog.setTitle(message);
            mDialog.setCancelable(isCanCancel);
            mDialog.setCanceledOnTouchOutside(isCanCancel);
            mDialog.show();
            // Set after show() so the custom loading layout replaces the content the
            // ProgressDialog builds when it is first shown.
            mDialog.setContentView(R.layout.progressdialog_loading);
        }
    }

    public boolean dialogIsShow() {
        // Returns false rather than failing when the dialog has not been created yet.
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void showProgress() {
        // Same as the "event_ui_loading" event: a loading title, and the user may cancel by back
        // press or an outside touch.
        showWaitDialog(getString(R.string.msg_ui_loading), true);
    }

    @Override
    public void dismiss() {
        // Null-safe; onPause, onDestroy, success and failure events and doErrorHandle all rely on
        // it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Injector.save(this, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, " onResume ");
        // Undone by the unregister loop in onPause, so each store holds this activity only between
        // resume and pause.
        for (Store s : stores) {
            s.register(this);
        }
        TutorMobileUtils.updateLanguage(this);
        // Analytics is initialised again on every resume, not once per process.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检测屏幕的方向：纵向或横向
        if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏
            Log.w(TAG, "onConfigurationChanged: ORIENTATION_PORTRAIT");
        }
        // The orientation branches above only log; setting the language again is the only effect
        // of a configuration change here.
        TutorMobileUtils.updateLanguage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, " onPause ");
        // Mirror of the register loop in onResume; it must run before onDestroy clears the list.
        for (Store s : stores) {
            s.unregister(this);
        }
        // Pending work of every creator is cancelled on each pause, not only on destroy, so a
        // resumed screen must start its requests again.
        cancelRequest();
        if (dialogIsShow()) {
            //在这个界面如果dialog还没处理完的话，就直接dismiss掉。
            dismiss();
        }
    }

    /**
     * Protected, so a subclass can widen or narrow what a pause cancels.
     */
    protected void cancelRequest() {
        for (ActionsCreator c : actionsCreators) {
            c.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, " onDestroy ");
        // After the unregister loop the list is cleared, so the base stores from onCreate cannot
        // be registered twice by one instance.
        for (Store s : stores) {
            dispatcher.unregister(s);
        }
        stores.clear();
        dismiss();
        MobileApplication.getInstance().removeActivity(this);
    }

    /**
     * EventBus entry point; store change events always take the path that may show the generic
     * failure toast.
     */
    @Subscribe
    public void actionEvent(BaseStoreChangeEvent event) {
        actionEvent(event,true);
    }

    /**
     * Picks its behaviour from the event's status string; unknown statuses and "event_ui_init" do
     * nothing, and a null status throws NullPointerException, as any Java string switch does.
     */
    public void actionEvent(BaseStoreChangeEvent event,Boolean showErrorToast) {
        switch (event.status) {
            case "event_ui_loading":
                showWaitDialog(getString(R.string.msg_ui_loading), true);
                break;
            case "event_ui_loading_no_cancel":
                showWaitDialog(getString(R.string.msg_ui_loading), false);
                break;
            case "event_ui_success":
                dismiss();
                break;
            case "event_ui_failure":
                // The message carried in event.data is always shown; the generic toast depends on
                // showErrorToast, so actionEvent(e, false) with null data only closes the loading
                // dialog.
                dismiss();
                if (event.data != null) {
                    Toast.makeText(BaseActivity.this, event.data.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    if (showErrorToast) {
                        Toast.makeText(BaseActivity.this, getString(R.string.msg_ui_failure), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case "event_ui_init":
                break;
            case "event_ui_navigation_login":
                LogUtils.i(TAG, " cate login creator and auto login");
                // Both brand checks run independently: type 100 with stored user data calls login,
                // type 101 with stored parent data calls loginJunior, and any other type logs in
                // with neither.
                ErrorCodeCreator creator = ErrorCodeCreator.get(getDispatcher());
                final UserInfo.UserInfoData userData;
                userData = UserUtils.getUserData();
                if (userData != null && TutorUtils.getBrandIdType(BaseActivity.this) == 100) {
                    creator.login(userData.getAccount(), userData.getPassword());
                }
                JuniorInfo.DataBean.UserInfoBean parentData = UserUtils.getParentData();
                if (parentData != null && TutorUtils.getBrandIdType(BaseActivity.this) == 101) {
                    LogUtils.d(TAG, "Jr家长账号：" + parentData.getAccount());
                    creator.loginJunior(parentData.getAccount(), parentData.getPassword());
                }
                break;
            case "event_need_login":
                LogUtils.d(TAG, "EVENT_NEED_LOGIN");
                // Only an activity whose simple class name equals LoginActivity's is exempt; the
                // login screen is opened with KEY_LOGIN_FLAG_RETURN true, and this activity is not
                // finished.
                String className = getClass().getSimpleName();
                if (!className.equals(LoginActivity.class.getSimpleName())) {
                    LogUtils.i(TAG, " cate event need login");
                    if (TutorUtils.getBrandIdType(BaseActivity.this) == 100) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("KEY_LOGIN_FLAG_RETURN", true);
                        startActivity(intent);
                    } else if (TutorUtils.getBrandIdType(BaseActivity.this) == 101) {
                        Intent intent = new Intent(this, LoginJrActivity.class);
                        intent.putExtra("KEY_LOGIN_FLAG_RETURN", true);
                        startActivity(intent);
                    }
                }
                break;
            case "event_ui_show_error_code":
                // The last case, so no break is needed.
                showErrorCode();
        }
    }

    /**
     * 显示错误码
     */
    private void showErrorCode() {
        String msg;
        // Seven listed codes each get their own string resource; every dialog button only closes
        // the dialog.
        final int errorCode = errorCodeStore.getErrorCode();
        switch (errorCode) {
            case 200011:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_200011), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 200012:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_200012), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 200013:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_200013), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 100101:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_100101), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 100208:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_100208), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 100209:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_100209), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            case 100210:
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        getString(R.string.msg_error_code_100210), null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
            default:
                // For an unlisted code such as 500, code_default is formatted with 500 as its
                // argument, so its placeholder receives the code.
                msg = String.format(getString(R.string.code_default), errorCode);
                DialogUtils.showConfirmDialog(BaseActivity.this,
                        msg, null, new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@android.support.annotation.NonNull DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    @NeedsPermission({})
    public void showCamera() {
        Log.d("tag", "基类");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to the generated dispatcher after the
        // framework handling.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(BaseActivity.this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        Log.d("tag2", "授权访问");
        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        Log.d("tag2", "授权失败调用");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        // Shows a short toast and changes no state.
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }
    /**
     * Not cancelable, so the flow ends only through a button: allow saves device test status 1
     * then proceeds to the system request, deny saves status 2 then cancels; the status is saved
     * before the request moves on.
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

    public AlertDialog showAlertDialog(int icon, String title, String message, String strButton,
                                             final View.OnClickListener listener) {
        // The earlier dialog is dismissed first, then replaced in alertDialog by the one
        // DialogUtils.returnConfirmDialog builds from the message, button text and listener.
        dismissAlertDialog();
        alertDialog = DialogUtils.returnConfirmDialog(BaseActivity.this,
                message, strButton, listener);
        return alertDialog;
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // An exception from dismiss is printed and swallowed, so callers such as
            // showAlertDialog carry on.
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doErrorHandle(StatusCode error) {
        // The progress dialog is closed before any alert is shown.
        dismiss();
        Log.d(TAG,"doErrorHandle code="+error.code);
        Log.d(TAG,"doErrorHandle msg="+error.msg);
        String msg = String.format(getString(R.string.code_default), error.code);
        // Code 90003 shows the checkInternet text, 100013 shows reLogin with loginClick on its
        // button, -1 shows nothing, and any other code, say 404, shows code_default formatted with
        // 404.
        if (error.code == 90003) {
            showAlertDialog(R.drawable.learning_icon_tips,
                    getString(R.string.alertTitle),
                    getString(R.string.checkInternet), getString(R.string.iknown),
                    null);
        } else if (error.code == 100013) {
            showAlertDialog(R.drawable.learning_icon_tips,
                    getString(R.string.alertTitle),
                    getString(R.string.reLogin),
                    getString(R.string.iknown),
                    loginClick);
        }  else {
            if (error.code != -1) {
                if (msg != null) {
                    showAlertDialog(R.drawable.learning_icon_tips,
                            getString(R.string.alertTitle),
                            msg,
                            getString(R.string.iknown),
                            null);
                } else {
                    showAlertDialog(R.drawable.learning_icon_tips,
                            getString(R.string.alertTitle),
                            String.format(getString(R.string.code_default), error.code),
                            getString(R.string.iknown),
                            null);
                }
            }
        }
    }


    /**
     * Used only for the 100013 alert; brand type 100 opens LoginActivity and 101 opens
     * LoginJrActivity with KEY_ISERROR, each then finishing this activity, while any other type
     * leaves the screen as it is.
     */
    View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TutorUtils.getBrandIdType(BaseActivity.this) == 100) {
                LogUtils.d(TAG, "跳转成人的登录界面");
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                BaseActivity.this.startActivity(intent);
                finish();
            } else if (TutorUtils.getBrandIdType(BaseActivity.this) == 101) {
                LogUtils.d(TAG, "跳转Jr的登录界面");
                Intent intent = new Intent(BaseActivity.this, LoginJrActivity.class);
                intent.putExtra(KEY_ISERROR, true);
                BaseActivity.this.startActivity(intent);
                finish();
            }
        }
    };
}
