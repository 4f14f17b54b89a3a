/*
 * Sends each of four buttons down a login, register or guest path. Three of them record a
 * TrackUtils event and open the next page without finishing. The skip button calls
 * LoginBusiness.skipLogin and then finishes.
 */
package com.ralbevo.vipmobile.phone.app.business.guide;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.ArrayList;

/**
 * First screen for a logged-out user (opened by LogoActivity): log in with account and password
 * or with an SMS code, register (H5 page), or look around without logging in. It stays below the
 * login and register pages; WebJumpProxy finishes it when the register page returns.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws
        // AndroidRuntimeException if a feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_guide_login).setOnClickListener(this);
        findViewById(R.id.tv_guide_sms_login).setOnClickListener(this);
        findViewById(R.id.tv_guide_register).setOnClickListener(this);
        findViewById(R.id.tv_guide_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the four registered ones matches no branch and does
        // nothing.
        int id = v.getId();
        if (id == R.id.tv_guide_login) {
            TrackUtils.customTrack(getApplicationContext(), "引导页", "登录");
            ActivityJumpProxy.jumpToLogin(this);
        } else if (id == R.id.tv_guide_sms_login) {
            TrackUtils.customTrack(getApplicationContext(), "引导页", "验证码登录");
            ActivityJumpProxy.jumpSmsVerifyCodeLoginAct(this);
        } else if (id == R.id.tv_guide_register) {
            TrackUtils.customTrack(getApplicationContext(), "引导页", "注册");
            LoginBusiness.jumpRegisterH5(this);
        } else if (id == R.id.tv_guide_skip) {
            // skipLogin receives this activity before finish removes it from the back stack. This
            // is the only path that records no tracking event.
            LoginBusiness.skipLogin(this);
            finish();
        }
    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }
}
