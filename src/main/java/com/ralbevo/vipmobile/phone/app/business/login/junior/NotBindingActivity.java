/*
 * Shows the junior-login binding choice: it reads a no-binding flag plus a parent serial number,
 * name and password from the launching intent, and hides the ll_no_binding block when the flag is
 * true. On click it forwards those four values unchanged to NotPwBindingActivity or
 * NotInfoBindingActivity, or opens LoginJrActivity with no extras. onCreate must call initView
 * before initData and initListener, because both use the view fields that initView fills.
 */
package com.ralbevo.vipmobile.phone.app.business.login.junior;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

public class NotBindingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_no_binding;
    private LinearLayout ll_pw_binding;
    private LinearLayout ll_info_binding;
    private Intent intent;
    private Intent infoIntent;
    private boolean noBinding;
    private String parentSn;
    private String parentName;
    private String parentPw;
    private TextView tv_login;


    /**
     * These key strings equal those in NotInfoBindingActivity, so an intent built with either
     * class's constants is read the same way by the other.
     */
    public static final String KEY_NO_BING_INTENT = "noBinding";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";
    public static final String KEY_USER_NAME_INTENT = "userName";
    public static final String KEY_PARENT_PW_INTENT = "parentPw";

    public static final String TAG = NotBindingActivity.class.getSimpleName();

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        initView();
        initData();
        initListener();
    }

    /**
     * Absent extras read as false for the flag and null for the strings, and onClick still passes
     * those null strings on.
     */
    private void initData() {
        noBinding = this.getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = this.getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        parentName = this.getIntent().getStringExtra(KEY_USER_NAME_INTENT);
        parentPw = this.getIntent().getStringExtra(KEY_PARENT_PW_INTENT);
        LogUtils.d(TAG, "noBinding:" + noBinding);
        LogUtils.d(TAG, "parentSn:" + parentSn);
        LogUtils.d(TAG, "parentName:" + parentName);
        // Only the ll_no_binding block depends on the flag here: hidden when true, shown when
        // false.
        if (noBinding) {
            ll_no_binding.setVisibility(View.GONE);
        } else {
            ll_no_binding.setVisibility(View.VISIBLE);
        }

    }

    private void initListener() {
        ll_pw_binding.setOnClickListener(this);
        ll_info_binding.setOnClickListener(this);
        tv_login.setOnClickListener(this);
    }


    private void initView() {
        ll_no_binding = (LinearLayout) findViewById(R.id.ll_no_binding);
        ll_pw_binding = (LinearLayout) findViewById(R.id.ll_pw_binding);
        ll_info_binding = (LinearLayout) findViewById(R.id.ll_infor_binding);
        tv_login = (TextView) findViewById(R.id.tv_login);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap builds a fresh intent from the fields read in initData, so repeated taps
            // send the same values.
            case R.id.ll_pw_binding:
                intent = new Intent(this, NotPwBindingActivity.class);
                intent.putExtra(KEY_NO_BING_INTENT, noBinding);
                intent.putExtra(KEY_PARENT_SN_INTENT, parentSn);
                // The name and password use NotInfoBindingActivity's keys, which hold the same
                // strings, userName and parentPw, as this class's own keys.
                intent.putExtra(NotInfoBindingActivity.KEY_USER_NAME_SN_INTENT, parentName);
                intent.putExtra(NotInfoBindingActivity.KEY_PARENT_PW_SN_INTENT, parentPw);
                LogUtils.d(TAG, "noBinding:" + noBinding);
                startActivity(intent);
                break;
            case R.id.ll_infor_binding:
                infoIntent = new Intent(this, NotInfoBindingActivity.class);
                infoIntent.putExtra(NotInfoBindingActivity.KEY_NO_BING_INTENT, noBinding);
                infoIntent.putExtra(NotInfoBindingActivity.KEY_PARENT_SN_INTENT, parentSn);
                infoIntent.putExtra(NotInfoBindingActivity.KEY_USER_NAME_SN_INTENT, parentName);
                infoIntent.putExtra(NotInfoBindingActivity.KEY_PARENT_PW_SN_INTENT, parentPw);
                startActivity(infoIntent);
                break;
            // Opens login with no extras, so the parent values read in initData are not carried to
            // it.
            case R.id.tv_login:
                startActivity(new Intent(this, LoginJrActivity.class));
                break;
            default:
                break;
        }
    }
}
