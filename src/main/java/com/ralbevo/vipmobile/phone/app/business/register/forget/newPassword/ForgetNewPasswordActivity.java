/*
 * Runs the password-reset screen for the phone number passed in the starting intent: the user asks
 * for a verification code, then submits that code with a new password. Taps call
 * ForgetNewPasswordCreator, whose network results are dispatched as actions to
 * ForgetNewPasswordStore and come back here as change events in onResetEvent. A successful code
 * request starts a 60-second countdown, driven by a handler that posts itself a message every
 * second, and keeps the resend control disabled until the countdown ends. A successful reset
 * returns RESULT_OK with INTENT_IS_FINISH set to true and closes the screen.
 */
package com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.register.SetPasswordPost;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.JrPhoneDialog;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ForgetNewPasswordActivity extends BaseActivity {

    /**
     * Extra key read in initView; its value is the number that sendVerifyCode sends codes to.
     */
    public static final String INTENT_PHONE_NUMBER = "INTENT_PHONE_NUMBER";

    /**
     * Result extra key, set to true only when the server confirms the reset.
     */
    public static final String INTENT_IS_FINISH = "INTENT_IS_FINISH";

    private EditText etVerifyCode, etLoginPassword;

    private static final String TAG = ForgetNewPasswordActivity.class.getSimpleName();

    private String phoneNumber;

    private TextView txtVerify;

    /**
     * The what value of the countdown tick messages; decreaseTime uses it to drop pending ticks.
     */
    private static final int MSG_CODE = 0x5555;
    private ForgetNewPasswordCreator forgetNewPasswordCreator;

    private ForgetNewPasswordStore forgetNewPasswordStore;

    private GetVerifyCodeHandler verifyCodeHandler;

    private View.OnClickListener onVerifyCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The loading dialog shown here is dismissed in onResetEvent when the store reports
            // EVENT_SEND_VERIFY_CODE, whether the request succeeded or not.
            showProgress();
            forgetNewPasswordCreator.sendVerifyCode(phoneNumber);
        }
    };

    /**
     * Checks run in order and stop at the first failure, so the user sees one dialog at a time:
     * code present, password present, length in range, code actually requested.
     */
    private View.OnClickListener onChangePwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String verifyCode = etVerifyCode.getText().toString().trim();
            String password = etLoginPassword.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                DialogUtils.showConfirmDialog(com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword.ForgetNewPasswordActivity.this, getString(R.string.cap_register_phone_pls_input_verify_code), "", null);
            } else if (TextUtils.isEmpty(password)) {
                DialogUtils.showConfirmDialog(com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword.ForgetNewPasswordActivity.this, getString(R.string.cap_register_empty_password), "", null);
            } else if (password.length() < 6 || password.length() > 14) {
                DialogUtils.showConfirmDialog(com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword.ForgetNewPasswordActivity.this, getString(R.string.cap_register_pls_input_pwd), "", null);
            } else if (forgetNewPasswordStore.getSendVerificationCodeData() == null || forgetNewPasswordStore.getSendVerificationCodeData().getCode() == 0) {
                DialogUtils.showConfirmDialog(com.ralbevo.vipmobile.phone.app.business.register.forget.newPassword.ForgetNewPasswordActivity.this, getString(R.string.cap_forget_verify_pls_send_verify), "", null);
            } else {
                SetPasswordPost setPasswordPost = new SetPasswordPost();
                setPasswordPost.setPassword(password);
                setPasswordPost.setVerifiyCode(verifyCode);
                // The data of the code-request result is sent as the client serial, which ties
                // this reset to that request.
                setPasswordPost.setClientSn(forgetNewPasswordStore.getSendVerificationCodeData().getData());
                showProgress();
                forgetNewPasswordCreator.resetPassword(setPasswordPost);
            }
        }
    };

    /**
     * True while the password is hidden; each tap swaps the input type and then flips this flag.
     */
    private boolean isEye = true;
    private ImageView imgEye;
    private View.OnClickListener onClickEyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isEye) {
                imgEye.setImageResource(R.drawable.register_gray_eye_close);
                etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The cursor is moved back to the end because changing the input type resets the
                // selection.
                etLoginPassword.setSelection(etLoginPassword.getText().length());
                // The typeface is set again after each input type change so hidden and visible
                // modes use the same font.
                etLoginPassword.setTypeface(Typeface.DEFAULT);
                etLoginPassword.requestFocus();
            } else {
                imgEye.setImageResource(R.drawable.register_gray_eye_open);
                etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etLoginPassword.setSelection(etLoginPassword.getText().length());
                etLoginPassword.setTypeface(Typeface.DEFAULT);
                etLoginPassword.requestFocus();
            }
            isEye = !isEye;
        }
    };
    private ImageView inputIcon;
    private ImageView inputPwdIcon;
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected ArrayList<Store> initFlux() {
        forgetNewPasswordCreator = new ForgetNewPasswordCreator(getDispatcher());
        addCreator(forgetNewPasswordCreator);
        forgetNewPasswordStore = new ForgetNewPasswordStore();
        ArrayList<Store> stores = new ArrayList<>();
        stores.add(forgetNewPasswordStore);
        return stores;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_new_password);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing isStart stops the handler from rescheduling, and removing queued messages keeps
        // decreaseTime from running after the screen is gone.
        if (verifyCodeHandler != null) {
            verifyCodeHandler.isStart = false;
            verifyCodeHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initView() {
        findViewById(R.id.txtConfirm).setOnClickListener(onChangePwdClickListener);
        findViewById(R.id.imgBack).setOnClickListener(onBackClickListener);
        imgEye = (ImageView) findViewById(R.id.imgEye);
        etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        txtVerify = (TextView) findViewById(R.id.txtVerify);
        inputIcon = (ImageView) findViewById(R.id.input_icon);
        inputPwdIcon = (ImageView) findViewById(R.id.input_pwd_icon);
        txtVerify.setOnClickListener(onVerifyCodeClickListener);
        imgEye.setOnClickListener(onClickEyeListener);
        etLoginPassword.setTypeface(Typeface.DEFAULT);
        // The value is passed to sendVerifyCode as given, even if the extra is missing and the
        // value is null.
        phoneNumber = getIntent().getStringExtra(INTENT_PHONE_NUMBER);
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field icon turns red while the field has text and reverts to gray when it is
                // emptied.
                if (s.length() > 0) {
                    inputIcon.setImageResource(R.drawable.red_code);
                } else {
                    inputIcon.setImageResource(R.drawable.register_gray_code);
                }
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    inputPwdIcon.setImageResource(R.drawable.red_password);
                } else {
                    inputPwdIcon.setImageResource(R.drawable.register_gray_password);
                }
            }
        });
    }

    @Subscribe
    public void onResetEvent(ForgetNewPasswordStore.ForgetNewPasswordStoreChangeEvent event) {
        switch (event.status) {
            case ForgetNewPasswordStore.ForgetNewPasswordStoreChangeEvent.EVENT_SEND_VERIFY_CODE:
                LogUtils.i(TAG, " onResetEvent EVENT_SEND_VERIFY_CODE ");
                dismissLoadingDialog();
                // A null result means the request failed or returned no body, so no countdown
                // starts and the resend control stays enabled.
                if (forgetNewPasswordStore.getSendVerificationCodeData() != null) {
                    beginRevVerify();
                }
                break;

            case ForgetNewPasswordStore.ForgetNewPasswordStoreChangeEvent.EVENT_RESET_PASSWORD:
                LogUtils.i(TAG, " onResetEvent EVENT_RESET_PASSWORD ");
                dismissLoadingDialog();
                // The screen closes only when the server reports true; any other outcome just
                // hides the dialog and leaves the form for another try.
                if (forgetNewPasswordStore.getSetPasswordData() != null && forgetNewPasswordStore.getSetPasswordData().isData()) {
                    JrPhoneDialog.showPopToast(ForgetNewPasswordActivity.this, R.drawable.success, getString(R.string.cap_forget_set_finish));
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_IS_FINISH, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Seconds left before the code can be requested again.
     */
    private int time = 60;

    private void beginRevVerify() {
        // A resend restarts the countdown at 60, and the first tick arrives one second later.
        time = 60;
        setStatusVerify(false, time);
        Message msg = new Message();
        msg.what = MSG_CODE;
        // The handler is created once and reused for later resends.
        if (verifyCodeHandler == null) {
            verifyCodeHandler = new GetVerifyCodeHandler(this);
        }
        verifyCodeHandler.isStart = true;
        verifyCodeHandler.sendMessageDelayed(msg, 1000);
        etVerifyCode.requestFocus();
    }

    private void decreaseTime() {
        // Starting from 60, the 59th tick shows 1 and the 60th reaches 0, which re-enables the
        // resend control about a minute after the request.
        time--;
        if (time > 0) {
            setStatusVerify(false, time);
        } else {
            setStatusVerify(true, time);
            // The tick that reaches zero still posts one more message after this returns; that
            // message does nothing because isStart is now false.
            verifyCodeHandler.removeMessages(MSG_CODE);
            verifyCodeHandler.isStart = false;
        }
    }

    /**
     * The parameter is inverted: false shows the remaining seconds and disables the control, while
     * true restores the resend label and enables it.
     */
    private void setStatusVerify(boolean disable, int time) {
        if (!disable) {
            // The seconds value is put into the format string from resources.
            String str = String.format(getString(R.string.cap_forget_surplus), time);
            txtVerify.setText(str);
            txtVerify.setTextColor(getResources().getColor(R.color.ralbevo_sub_text_03));
            txtVerify.setEnabled(false);
        } else {
            txtVerify.setText(getString(R.string.cap_forget_send_verify__input_resend));
            txtVerify.setTextColor(getResources().getColor(R.color.theme_color));
            txtVerify.setEnabled(true);
        }
    }

    /**
     * Declared static and holding only a weak reference, so queued messages do not keep a
     * destroyed activity in memory.
     */
    private static class GetVerifyCodeHandler extends Handler {

        private WeakReference<ForgetNewPasswordActivity> activityReference;

        private boolean isStart;

        public GetVerifyCodeHandler(ForgetNewPasswordActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each tick reschedules itself only while isStart is true; if the activity has been
            // collected, the chain keeps running without updating anything.
            if (isStart) {
                if (activityReference.get() != null) {
                    activityReference.get().decreaseTime();
                }
                Message message = obtainMessage();
                message.what = MSG_CODE;
                sendMessageDelayed(message, 1000);
            }
        }
    }
}
