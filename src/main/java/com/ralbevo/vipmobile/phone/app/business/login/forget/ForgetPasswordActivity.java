/*
 * Password-recovery screen that collects an email, a phone number and a verification code. Tapping
 * the get-code button sends the phone number through `RegisterCreator` and starts a 60-second
 * `TimeCount` that keeps the button unclickable. `RegisterStore` change events arrive at
 * `phoneAuth`, which closes the loading state and, on a phone-auth status, opens
 * `ResetPasswordActivity`. `initFlux` has to register the creators and return the `RegisterStore`
 * before those events can arrive.
 */
package com.ralbevo.vipmobile.phone.app.business.login.forget;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.login.LoginActionsCreator;
import com.ralbevo.vipmobile.phone.app.business.login.reset.ResetPasswordActivity;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterCreator;
import com.ralbevo.vipmobile.phone.app.business.register.RegisterStore;
import com.ralbevo.vipmobile.phone.app.flux.Dispatcher;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_title_left;//返回键

    private TextView btn_forget_password;//找回按钮
    private EditText et_forget_password_mail;//邮箱地址
    private EditText et_forget_password_phone_number;//手机号
    private EditText et_forget_password_phone_code;//验证码
    private TextView tv_forget_password_get_code;

    private TimeCount timeCount;
    private String phoneNumber;//电话号码
    private String email;

    private LoginActionsCreator loginActionsCreator;
    private RegisterCreator registerCreator;

    @Override
    public ArrayList<Store> initFlux() {
        // Both creators are added with `addCreator`, and the returned list holds a fresh
        // `RegisterStore`; the store's `RegisterChangeEvent`s are what `phoneAuth` receives.
        loginActionsCreator = LoginActionsCreator.get(getDispatcher());
        registerCreator = RegisterCreator.get(Dispatcher.get());
        addCreator(loginActionsCreator);
        addCreator(registerCreator);

        ArrayList<Store> stores=new ArrayList<Store>();
        RegisterStore registerStore=new RegisterStore();
        stores.add(registerStore);
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // 60000 ms in total with a tick every 1000 ms, so the button shows a whole-second
        // countdown before it re-enables.
        timeCount=new TimeCount(60000,1000);
        initView();
    }

    private void initView() {
        RelativeLayout rl_title= (RelativeLayout) findViewById(R.id.rl_public_title);
        iv_title_left= (ImageView) rl_title.findViewById(R.id.iv_title_left);

        TextView tv_title= (TextView) rl_title.findViewById(R.id.tv_title_center);

        btn_forget_password= (TextView) findViewById(R.id.btn_forget_password);
        et_forget_password_mail= (EditText) findViewById(R.id.et_forget_password_mail);
        et_forget_password_phone_number= (EditText) findViewById(R.id.et_forget_password_phone_number);
        et_forget_password_phone_code= (EditText) findViewById(R.id.et_forget_password_phone_code);
        tv_forget_password_get_code= (TextView) findViewById(R.id.tv_forget_password_get_code);

        tv_title.setText(getResources().getString(R.string.cap_title_login_forget_password));
        iv_title_left.setVisibility(View.VISIBLE);
        iv_title_left.setOnClickListener(this);
        btn_forget_password.setOnClickListener(this);
        tv_forget_password_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==iv_title_left){
            finish();
        }else if(v==tv_forget_password_get_code){
            phoneNumber= et_forget_password_phone_number.getText().toString();
            // The code is requested only for a non-empty number of exactly 11 characters; any
            // other input does nothing and shows no message. The countdown starts at once and does
            // not wait for the server's reply.
            if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){
                registerCreator.getRegisterCode(phoneNumber);
                timeCount.start();
            }
        }else if(v==btn_forget_password){
            String phoneCode=et_forget_password_phone_code.getText().toString();
            phoneNumber= et_forget_password_phone_number.getText().toString();
            email= et_forget_password_mail.getText().toString();
            if(!TextUtils.isEmpty(phoneCode)&&phoneCode.length()!=6){

            }
        }
    }

    /**
     * 引发值改变
     * @param changeEvent
     */
    @Subscribe
    public void phoneAuth(RegisterStore.RegisterChangeEvent changeEvent){
        // Status strings are compared with the constant on the left, so a null status falls
        // through both branches and is ignored. A phone-auth status also navigates to the reset
        // screen, while a phone-code status only closes the loading state.
        if("phone_auth_event_status".equals(changeEvent.status)){
            //数据正确性认证
            dismiss();
            startActivity(new Intent(this,ResetPasswordActivity.class));
        }else if("phone_code_event_status".equals(changeEvent.status)){
            //获取验证码
            dismiss();
        }
    }

    /**
     * This is an inner (non-static) class, because its callbacks write to the activity's get-code
     * `TextView`.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown finishes, the button shows the resend text and becomes clickable
            // again.
            tv_forget_password_get_code.setText(getString(R.string.msg_register_send_again));
            tv_forget_password_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_forget_password_get_code.setClickable(false);
            // Integer division truncates, so 45500 ms left shows "45S".
            tv_forget_password_get_code.setText((millisUntilFinished / 1000) + "S");
        }
    }
}
