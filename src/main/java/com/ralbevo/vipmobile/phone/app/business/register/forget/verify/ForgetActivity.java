/*
 * Lets a user who forgot a password enter a phone number or an email address, asks the server
 * whether that account exists, and then either mails a verification code or opens a new-password
 * screen. A confirm click saves the trimmed input in account and asks ForgetCreator to check it.
 * The result comes back as a ForgetStore change event in onForgetEvent, which reads forgetStore
 * and, for an email, starts a second request whose result arrives as another event. The account
 * field is the state shared between the click and both later event branches.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword.ForgetNewPasswordActivity;
import com.ralbevo.vipmobile.phone.app.data.register.SendVerificateCodePost;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.CommonUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

public class ForgetActivity extends BaseActivity {
    private static final String TAG = ForgetActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 0x88;
    /**
     * Trimmed input saved at the last confirm click. The event handler and startSetNewPwd read
     * this value, not the live text, so edits made after the click do not change the request
     * already sent.
     */
    private String account;
    private EditText etLoginAccount;
    private ForgetStore forgetStore;
    private ForgetCreator forgetCreator;
    private ImageView usrIcon;

    /**
     * The creator and store are kept in fields because the click handler sends requests through
     * forgetCreator and onForgetEvent reads results from forgetStore.
     */
    @Override
    protected ArrayList<Store> initFlux() {
        forgetCreator = new ForgetCreator(getDispatcher());
        addCreator(forgetCreator);
        forgetStore = new ForgetStore();
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(forgetStore);
        return stores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtils.i(TAG, " onCreate ");
        setContentView(R.layout.activity_forget);
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LogUtils.i(TAG, " onPostCreate ");
        // Shows the keyboard 200 ms later on this thread's looper. showKeyBroad acts on the
        // focused view, which initView set to the account field, and does nothing if no view has
        // focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBroad();
            }
        }, 200);
    }

    /**
     * EventBus calls this with each ForgetStoreChangeEvent posted to a bus this activity is
     * registered on; status tells which request has just finished.
     */
    @Subscribe
    public void onForgetEvent(ForgetStore.ForgetStoreChangeEvent forgetStoreChangeEvent) {
        switch (forgetStoreChangeEvent.status) {
            case ForgetStore.ForgetStoreChangeEvent.EVENT_CHECK_PHONE:
                LogUtils.i(TAG, " onForgetEvent EVENT_CHECK_PHONE");
                // A failed check leaves the store's data null, and isCheckExist then returns true,
                // so that case takes the same branch as an existing account.
                if (forgetStore.isCheckExist()) {
                    // For an existing email account the loading dialog stays up here and is
                    // dismissed only when EVENT_SEND_CODE arrives.
                    if (CommonUtils.isEmail(account)) {
                        SendVerificateCodePost sendVerificateCodePost = new SendVerificateCodePost();
                        sendVerificateCodePost.setEmail(account);
                        forgetCreator.sendVerifyCode(sendVerificateCodePost);
                    } else {
                        dismissLoadingDialog();
                        startSetNewPwd();
                    }
                } else {
                    dismissLoadingDialog();
                    if (CommonUtils.isEmail(account)) {
                        JrPhoneDialog.showPopToast(this, R.drawable.toast_tip, getString(R.string.cap_forget_verify_pls_input_mail));
                    } else {
                        JrPhoneDialog.showRegisterPop(this, R.drawable.register_popup2, getString(R.string.cap_forget_verify_pls_input_mobile), null);
                    }
                }
                break;
            case ForgetStore.ForgetStoreChangeEvent.EVENT_SEND_CODE:
                LogUtils.i(TAG, " onForgetEvent EVENT_SEND_CODE");
                dismissLoadingDialog();
                // If the send fails or has no body, the dialog is dismissed and no message
                // appears. On success, a click on the popup finishes this screen.
                if (forgetStore.getSendVerificationCodeData() != null && forgetStore.getSendVerificationCodeData().getCode() == Entry.Status.CODE_SUCCESS) {
                    String msg = String.format(getString(R.string.cap_forget_verify_mail_send), account);
                    JrPhoneDialog.showRegisterPop(this, R.drawable.register_popup2, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                break;
        }
    }

    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            account = etLoginAccount.getText().toString().trim();
            // Only one of these two gets the account; the other stays empty, so ForgetCreator
            // leaves its key out of the request.
            String mobilePhone = "";
            String email = "";
            if (CommonUtils.isEmail(account)) {
                email = account;
            } else if (CommonUtils.isPhoneNum(account)) {
                mobilePhone = account;
            } else {
                DialogUtils.showConfirmDialog(ForgetActivity.this, getString(R.string.cap_forget_verify_pls_input_account), "", null);
                return;
            }
            showProgress();
            forgetCreator.checkAccountExist(mobilePhone, email);
        }
    };

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private void initView() {
        LogUtils.i(TAG, " initView ");
        findViewById(R.id.txtConfirm).setOnClickListener(onConfirmClickListener);
        findViewById(R.id.imgBack).setOnClickListener(onBackClickListener);
        usrIcon = (ImageView) findViewById(R.id.usr_icon);
        etLoginAccount = (EditText) findViewById(R.id.etLoginAccount);
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the first character switches to the red icon, and deleting back
                // to empty restores the gray one.
                usrIcon.setImageResource(s.length() > 0 ? R.drawable.red_user : R.drawable.register_gray_user);
            }
        });
        etLoginAccount.requestFocus();
    }

    /**
     * Reached only for an existing account that is not an email, so the extra carries the phone
     * number. The screen is started for a result so that onActivityResult can close this screen as
     * well.
     */
    private void startSetNewPwd() {
        LogUtils.i(TAG, " startSetNewPwd ");

        Intent intent = new Intent(this, ForgetNewPasswordActivity.class);
        intent.putExtra("INTENT_PHONE_NUMBER", account);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void showKeyBroad() {
        LogUtils.i(TAG, " hideKeyBroad");
        final View view = this.getCurrentFocus();
        if (view != null) {
            LogUtils.i(TAG, "hideKeyBroad 1 view.getWindowToken() = " + view.getWindowToken());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, " onActivityResult");
        // Finishes only when the child returns RESULT_OK with INTENT_IS_FINISH set to true; any
        // other result leaves the user here to try again.
        if (resultCode == RESULT_OK && data.getBooleanExtra("INTENT_IS_FINISH", false)) {
            finish();
        }
    }

    /**
     * Logs the caller's class name and starts this screen with a plain startActivity, so no result
     * comes back to the caller.
     */
    public static void navigateForgetActivity(BaseActivity _this) {
        TraceLog.d(_this.getClass().getName());
        Intent intent = new Intent(_this, ForgetActivity.class);
        _this.startActivity(intent);
    }
}
