/*
 * Entry screen for binding, with a binding option by password, a binding option by guardian
 * information, and a login link. onCreate finds the views, reads the noBinding flag and parent SN
 * from the launching intent, then attaches the click listener. initView must run first because the
 * other two steps use the view fields it fills. The chosen binding screen receives both values
 * unchanged under the same extra keys, and onResume sends a logged-in user to the login screen.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.login.junior.LoginJrActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.UserUtils;

import java.util.ArrayList;

/**
 * 绑定业务入口界面
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = BindingActivity.class.getSimpleName();

    /**
     * InfoBindingActivity declares keys with the same strings, so the extras put here are read
     * there through its own constants.
     */
    public static final String KEY_NO_BING_INTENT = "noBinding";
    public static final String KEY_PARENT_SN_INTENT = "parentSn";

    private LinearLayout ll_no_binding;
    private LinearLayout ll_pw_binding;
    private LinearLayout ll_info_binding;
    private TextView tv_login;

    private boolean noBinding; // 是否需要绑定
    private String parentSn;   // 家长SN

    private Intent intent;
    private Intent infoIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        initView();
        initData();
        initListener();
    }

    /*
     * 流动数据初始化
     * */
    @Override
    protected ArrayList<Store> initFlux() {
        // No stores or creators are set up for this screen; it only reads intent extras and starts
        // other screens.
        return null;
    }

    /**
     * This runs on every return to this screen, not only on first creation. A logged-in user is
     * sent to LoginJrActivity, and this activity closes so that back does not return to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserUtils.isLogin()){
        	LogUtils.d(TAG, "已经登录，直接跳转登录界面");
        	startActivity(new Intent(this, LoginJrActivity.class));
        	finish();
        }
    }

    private void initData() {
        // A missing extra gives false, so the ll_no_binding section stays visible. A missing
        // parent SN stays null and is forwarded as null.
        noBinding = getIntent().getBooleanExtra(KEY_NO_BING_INTENT, false);
        parentSn = getIntent().getStringExtra(KEY_PARENT_SN_INTENT);
        LogUtils.d(TAG, "noBinding:" + noBinding);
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
        // Neither binding option nor the login link finishes this activity, so back returns here.
        // Each return runs onResume, which checks the login state again.
        switch (v.getId()){
        case R.id.ll_pw_binding:
            intent = new Intent(this, PwBindingActivity.class);
            intent.putExtra(KEY_NO_BING_INTENT, noBinding);
            intent.putExtra(KEY_PARENT_SN_INTENT, parentSn);
            LogUtils.d(TAG, "noBinding:" + noBinding);
            startActivity(intent);
            break;
        case R.id.ll_infor_binding:
            infoIntent = new Intent(this, InfoBindingActivity.class);
            infoIntent.putExtra(KEY_NO_BING_INTENT, noBinding);
            infoIntent.putExtra(KEY_PARENT_SN_INTENT, parentSn);
            startActivity(infoIntent);
            break;
        case R.id.tv_login:
            Intent loginIntent = new Intent(this, LoginJrActivity.class);
            startActivity(loginIntent);
            break;
        }
    }
}
