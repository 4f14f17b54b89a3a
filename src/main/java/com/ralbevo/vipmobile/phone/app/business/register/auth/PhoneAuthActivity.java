/*
 * Second registration screen, which checks a phone number by SMS code and then opens
 * SetPasswordActivity. It forwards the username and email from its own intent, plus the mobile
 * number. onClick validates the input and asks RegisterCreator either to send a code or to check
 * one. Results come back as RegisterStore events to phoneAuth. The vid returned by the code
 * request is the state shared between the two steps: the check sends whichever vid arrived last. A
 * 60-second TimeCount blocks repeated code requests while it runs.
 */
package com.ralbevo.vipmobile.phone.app.business.register.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterCreator;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterStore;
import com.ralbevo.vipmobile.phone.app.business.register.password.SetPasswordActivity;
import com.ralbevo.vipmobile.phone.app.data.VerificationCodeData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 手机验证
 */
public class PhoneAuthActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_auth_get_code;
    private ImageView iv_title_left;
    private TextView btn_auth_next;
    private EditText et_phone_number;
    private EditText et_phone_code;
    private TimeCount timeCount;
    private int vid;//获取验证码成功 传回来的唯一码
    private String phoneNumber;
    private String code;

    private String username;
    private String email;

    private RegisterStore registerStore;
    private RegisterCreator registerCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);
        // Counts 60000 ms in 1000 ms ticks. onTick divides the remaining time by 1000, dropping
        // the remainder, so 59999 ms shows as 59S.
        timeCount = new TimeCount(60000, 1000);

        initData();
        initView();
    }

    /**
     * Username and email are only carried forward to the password screen. Either is null if the
     * launching intent lacked it.
     */
    private void initData() {
        username = getIntent().getStringExtra("username");
        email = getIntent().getStringExtra("email");
    }

    private void initView() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        TextView tv_title = (TextView) rl_title.findViewById(R.id.tv_title_center);
        iv_title_left = (ImageView) rl_title.findViewById(R.id.iv_title_left);
        tv_auth_get_code = (TextView) findViewById(R.id.tv_register_auth_get_code);
        et_phone_number = (EditText) findViewById(R.id.et_register_phone_number);
        et_phone_code = (EditText) findViewById(R.id.et_register_phone_code);
        btn_auth_next = (TextView) findViewById(R.id.btn_register_auth_next);

        tv_title.setText(getResources().getString(R.string.cap_title_register_verification_phone));
        iv_title_left.setVisibility(View.VISIBLE);
        et_phone_number.requestFocus();

        btn_auth_next.setOnClickListener(this);
        tv_auth_get_code.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);

    }

    @Override
    public ArrayList<Store> initFlux() {
        // The creator is bound to this activity's dispatcher and sends the requests. The store
        // created here is the one whose getters phoneAuth reads, so both fields must be set before
        // any click is handled.
        registerCreator = RegisterCreator.get(getDispatcher());
        addCreator(registerCreator);
        ArrayList<Store> stores = new ArrayList<>();
        registerStore = new RegisterStore();
        stores.add(registerStore);
        return stores;
    }

    @Override
    public void onClick(View v) {
        if (v == iv_title_left) {
            TrackUtils.customTrack(this, "手机验证", "返回");
            finish();
        } else if (v == tv_auth_get_code) {//获取验证码
            phoneNumber = et_phone_number.getText().toString().trim();

            //手机号为空或不是11位时提示错误
            if (TextUtils.isEmpty(phoneNumber)) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_cellphone), null, null);
                return;
            } else if (phoneNumber.length() != 11) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_phone_format), null, null);
                return;
            }
            TrackUtils.customTrack(this, "手机验证", "获取验证码");
            // The countdown and the toast start before the request is sent and do not depend on
            // its result.
            timeCount.start();
            Toast.makeText(this, getString(R.string.msg_register_code_send), Toast.LENGTH_SHORT).show();
            et_phone_code.requestFocus();
            // Writes the trimmed number back so that the field shows exactly what was sent.
            et_phone_number.setText(et_phone_number.getText().toString().trim());
            // The reply comes back as PHONE_CODE_EVENT_STATUS, which stores the vid.
            registerCreator.getRegisterCode(phoneNumber);
        } else if (v == btn_auth_next) {
            phoneNumber = et_phone_number.getText().toString().trim();
            code = et_phone_code.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber)) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_cellphone), null, null);
                return;
            } else if (phoneNumber.length() != 11) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_phone_format), null, null);
                return;
            } else if (TextUtils.isEmpty(code)) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_empty_verification_code), null, null);
                return;
            } else if (code.length() != 6) {
                DialogUtils.showConfirmDialog(this, getResources().getString(R.string.cap_register_error_verification_code_format), null, null);
                return;
            }
            et_phone_number.setText(et_phone_number.getText().toString().trim());
            et_phone_code.setText(et_phone_code.getText().toString().trim());
            // If no code reply has arrived yet, vid still holds its default of 0.
            registerCreator.phoneAuth(vid, code);
        }
    }

    /**
     * Inner timer that drives the get-code label and turns its clickability off and back on.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_auth_get_code.setText(getString(R.string.msg_register_send_again));
            // Once the countdown ends, the label changes to the send-again text and the get-code
            // view can be tapped again.
            tv_auth_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so taps stay blocked for the whole
            // countdown.
            tv_auth_get_code.setClickable(false);
            tv_auth_get_code.setText(millisUntilFinished / 1000 + "S");
        }
    }

    @Subscribe
    public void phoneAuth(RegisterStore.RegisterChangeEvent registerChangeEvent) {
        if (registerChangeEvent != null) {
            // dismiss() runs for every non-null event, before the status is examined.
            dismiss();
            //获取验证码,保存返回的唯一码
            if (RegisterStore.RegisterChangeEvent.PHONE_CODE_EVENT_STATUS.equals(registerChangeEvent.status)) {
                // The data value of the code reply is the vid. A second request overwrites it, so
                // the next check uses the newest one.
                vid = registerStore.getSendVerificationCodeData().getData();
            } else if (RegisterStore.RegisterChangeEvent.PHONE_AUTH_EVENT_STATUS.equals(registerChangeEvent.status)) {
                VerificationCodeData verificationCodeData = registerStore.getVerificationCodeData();
                LogUtil.d("PhoneAuthActivity", "verificationCodeData = " + verificationCodeData);
                // Only CODE_SUCCESS opens the password screen. The mobile number is read from the
                // field at this moment, not from phoneNumber.
                if (verificationCodeData.getCode() == Entry.Status.CODE_SUCCESS) {
                    TrackUtils.customTrack(this, "手机验证", "下一步", "结果", "成功");
                    Intent intent = new Intent(PhoneAuthActivity.this, SetPasswordActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("email", email);
                    intent.putExtra("mobile", et_phone_number.getText().toString().trim());
                    startActivity(intent);
                } else {
                    TrackUtils.customTrack(this, "手机验证", "下一步", "结果", "失败");
                }
            } else {
                // Every other status, including set-password and activate-client, is logged to
                // tracking as a failed next step.
                TrackUtils.customTrack(this, "手机验证", "下一步", "结果", "失败");
            }

        }
    }

}
