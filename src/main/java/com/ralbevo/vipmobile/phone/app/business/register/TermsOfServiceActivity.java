/*
 * Shows the registration terms of service in a web view under a title bar. The cancel icon on the
 * right of the title bar closes the screen. onCreate inflates the layout, then initView sets up
 * the title bar and loads the page. initFlux returns null, so the screen registers no stores.
 */
package com.ralbevo.vipmobile.phone.app.business.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.core.webview.CommonWebView;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

/**
 * 注册服务条款
 */

public class TermsOfServiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TermsOfServiceActivity.class.getSimpleName();

    private final String REGISTER_URL = "/login/tos/dist/view/src/tos.html";
    private final String REGISTER_URL_JR = "/login/tos/dist/view/src/tosjr.html";//在手机上显示

    private ImageView iv_title_right;


    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);

        initView();
    }

    private void initView() {
        RelativeLayout rl_public_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        rl_public_title.setBackgroundColor(getResources().getColor(R.color.ralbevo_main_color));
        iv_title_right = (ImageView) rl_public_title.findViewById(R.id.iv_title_right);
        iv_title_right.setImageResource(R.drawable.cancel_white);
        iv_title_right.setVisibility(View.VISIBLE);

        CommonWebView cwv_register_service = (CommonWebView) findViewById(R.id.cwv_register_service);
        AppConfigData.JsonResultBean appConfig = AppConfigUtils.getConfig();
        // Without app config nothing is loaded and the web view stays blank. The page address is
        // the H5 host joined to the path directly, so the path's leading slash is the only
        // separator.
        if (appConfig != null) {
            String h5Address = appConfig.getH5Host() + REGISTER_URL_JR;
            LogUtils.d(TAG, " h5Address：" + h5Address);
            cwv_register_service.loadUrl(h5Address);
        }
        iv_title_right.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the right-hand title icon closes the screen.
        if (v == iv_title_right) {
            finish();
        }
    }
}
