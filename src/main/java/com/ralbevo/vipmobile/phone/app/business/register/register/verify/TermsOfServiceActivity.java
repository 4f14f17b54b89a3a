/*
 * Shows the terms of service in a web view, under a title bar that has a cancel icon. The page
 * address comes from the app config's TOU address. When no config is available, the web view loads
 * nothing, but the title and close button are still set up. Tapping the cancel icon closes the
 * screen.
 */
package com.ralbevo.vipmobile.phone.app.business.register.register.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbevo.core.webview.CommonWebView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

public class TermsOfServiceActivity extends BaseActivity implements View.OnClickListener
{
    private final static String TAG = TermsOfServiceActivity.class.getSimpleName();

    public final static String REGISTER_URL = "/selvilia/login/tos/dist/view/src/viptosjr.html";

    public static final String INTENT_URL = "INTENT_URL";
    private ImageView iv_title_right;

    @Override
    public ArrayList<Store> initFlux()
    {
        // Returns no stores, because this screen makes no flux requests.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        initView();
    }

    private void initView()
    {
        RelativeLayout rl_public_title = (RelativeLayout) findViewById(R.id.rl_public_title);
        rl_public_title.setBackgroundColor(getResources().getColor(R.color.ralbevo_main_color));

        // The cancel icon is looked up inside the title bar layout and made visible, since it
        // serves as this screen's close button.
        iv_title_right = (ImageView) rl_public_title.findViewById(R.id.iv_title_right);
        iv_title_right.setImageResource(R.drawable.cancel_white);
        iv_title_right.setVisibility(View.VISIBLE);

        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        CommonWebView cwv_register_service = (CommonWebView) findViewById(R.id.cwv_register_service);

        AppConfigData.JsonResultBean appConfig = AppConfigUtils.getConfig();
        // With a null config, no URL is loaded and the page stays blank.
        if (appConfig != null)
        {
            String h5Address = appConfig.getTOUAddress();
            LogUtils.i(TAG, " h5Address = ", h5Address);
            cwv_register_service.loadUrl(h5Address);
        }
        textView.setText(getString(R.string.cap_register_terms_of_service));
        iv_title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The activity listens only to the cancel icon, so this identity check is what decides
        // whether a click closes the screen.
        if (v == iv_title_right)
        {
            finish();
        }
    }
}
