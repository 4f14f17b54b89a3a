/*
 * Settings screen that shows the app version tagged with the server environment, a badge when
 * permissions are missing, and a badge when an update exists. Its rows lead to the device check,
 * about, feedback, the personal-settings web page and logout. initView binds the views and starts
 * the update check once per creation. initData runs on every resume, so the version label, the
 * permission badge and the personal-settings row reflect changes made on other screens. initData
 * also creates the SettingHelper that onClick uses for the device check and logout.
 */
package com.ralbevo.vipmobile.phone.app.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelia.business.module.checkupdate.CheckUpdateManager;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.UserFeedbackActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout btn_detection_device;
    private RelativeLayout btn_user_opinion;
    private RelativeLayout btn_setting_about;
    private RelativeLayout btn_user_setting;
    private ImageView center_setting_shape;
    private TextView tv_setting_version;
    private TextView but_setting_quit;
    /**
     * Assigned in initData, so it exists only after the first onResume; clicks on the rows arrive
     * after that.
     */
    private SettingHelper settingHelper;
    private View aboutShape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        settingHelper = new SettingHelper(this);
        String version = TutorUtils.getVersion(this);
        String host = "";
        // Maps the host type to a label: 1 is online, 3 is stage, 2 is mobresource, and any other
        // value falls through to mobresource_test. For example, type 3 with version "2.1" shows
        // "2.1_stage", while type 1 shows just "2.1".
        if (HostManager.getInstance().getHostType() == 1) {
            host = "online";
        } else if (HostManager.getInstance().getHostType() == 3) {
            host = "stage";
        } else if (HostManager.getInstance().getHostType() == 2) {
            host = "mobresource";
        } else {
            host = "mobresource_test";
        }
        tv_setting_version.setText(host.equals("online")? version: version + "_" + host);
        // The badge is hidden only when both permissions are held; if either one is missing, the
        // badge shows.
        center_setting_shape.setVisibility(settingHelper.isPerMission() ? View.GONE : View.VISIBLE);

        // When there is no config or the switch is empty, the row keeps whatever visibility it
        // already has. Only the value "0" hides it; any other value shows it.
        if(AppConfigUtils.getConfig() != null && !TextUtils.isEmpty(AppConfigUtils.getConfig().getPersonalSettingSwitch())){
            if(AppConfigUtils.getConfig().getPersonalSettingSwitch().equals("0")){
                btn_user_setting.setVisibility(View.GONE);
            }else{
                btn_user_setting.setVisibility(View.VISIBLE);
            }

        }

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_detection_device = (RelativeLayout) findViewById(R.id.btn_detection_device);
        btn_user_opinion = (RelativeLayout) findViewById(R.id.btn_user_opinion);
        btn_setting_about = (RelativeLayout) findViewById(R.id.btn_setting_about);
        btn_user_setting = (RelativeLayout) findViewById(R.id.btn_user_setting);
        center_setting_shape = (ImageView) findViewById(R.id.center_setting_shape);
        tv_setting_version = (TextView) findViewById(R.id.tv_setting_version);
        but_setting_quit = (TextView) findViewById(R.id.but_setting_quit);
        aboutShape = findViewById(R.id.about_shape);
        iv_back.setOnClickListener(this);
        btn_detection_device.setOnClickListener(this);
        btn_user_opinion.setOnClickListener(this);
        btn_setting_about.setOnClickListener(this);
        but_setting_quit.setOnClickListener(this);
        btn_user_setting.setOnClickListener(this);

        // Runs only when the screen is created, not on each resume, so the badge is not refreshed
        // when returning to the screen.
        checkHasNewVersion();
    }

    /**
     * 查询是否有新版本
     */
    private void checkHasNewVersion() {
        CheckUpdateManager.checkUpdateVersionSimple(new CheckUpdateManager.OnCheckUpdateSimple() {
            @Override
            public void onCheckUpdateResult(boolean isResultSuccess) {
                // A true result shows the badge next to the about row; false hides it.
                aboutShape.setVisibility(isResultSuccess ? View.VISIBLE : View.GONE);
            }
        } );
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Any id not matched below, which here is only iv_back, finishes
        // the screen.
        int id = v.getId();
        //检测设备
        if (id == R.id.btn_detection_device) {
            settingHelper.checkDevice();
        }
        //关于
        else if (id == R.id.btn_setting_about) {
            TrackUtils.customTrack(getApplicationContext(), "设置", "关于");
            ActivityJumpProxy.startActivity(this, SettingAboutActivity.class);
        }
        //用户意见
        else if (id == R.id.btn_user_opinion) {
            TrackUtils.customTrack(getApplicationContext(), "设置", "使用意见");
            ActivityJumpProxy.startActivity(this, UserFeedbackActivity.class);
        }
        //退出登陆
        else if (id == R.id.but_setting_quit) {
            TrackUtils.customTrack(getApplicationContext(), "设置", "退出登录");
            settingHelper.logOut();
        }else if(id == R.id.btn_user_setting){
            // If no personal-info page is configured, tapping the row does nothing.
            if(AppConfigUtils.getConfig() != null && !TextUtils.isEmpty(AppConfigUtils.getConfig().getPersonalInfoPage())) {
                String url = AppConfigUtils.getConfig().getPersonalInfoPage();
                // A configured value that already ends in "?" gets "clientSn=…" appended directly.
                // A value such as "…/info" becomes "…/info?clientSn=…&brandId=…&sourceType=…".
                if (url.endsWith("?")) {
                    url = url + "clientSn=" + UserInfoTool.getChildClientSn() + "&brandId=" + UserInfoTool.getBrandId() + "&sourceType=" + "phone_selvilia_com_andriod";
                }else{
                    url = url + "?clientSn=" + UserInfoTool.getChildClientSn() + "&brandId=" + UserInfoTool.getBrandId() + "&sourceType=" + "phone_selvilia_com_andriod";
                }
                WebViewData webViewData = WebViewData.build(url);
                ActivityJumpProxy.showWebViewActivity(this, webViewData);
            }

        }
        else {
            finish();
        }
    }

    @Override
    protected ArrayList<Store> initFlux() {
        // Supplies no store list, so this screen registers no Flux stores.
        return null;
    }
}
