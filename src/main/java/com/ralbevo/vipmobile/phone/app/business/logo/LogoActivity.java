/*
 * Splash screen that runs the app's startup call on every resume, then fetches the app config and
 * decides where the user goes next. A successful startup first copies the hosts from the startup
 * data into the network singletons, then asks the config creator for the config. The result comes
 * back as an AppConfigStore change event, which retries a missing config, offers an upgrade check,
 * or moves on to navigation. Navigation sends users who are not logged in to the guide, and others
 * to the main page or login once contract data is present. The retry counter apiCount is shared by
 * onResume, the event handler and the failure dialog.
 */
package com.ralbevo.vipmobile.phone.app.business.logo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.selmelia.business.databean.startup.TrackStartData;
import com.selmelia.business.module.base.IModelCallBack;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.selmelia.business.module.startup.GreenDayBodyUtils;
import com.selmelia.business.module.startup.StartUtils;
import com.selmelia.business.module.startup.StartupCallback;
import com.obleno.common.TutorSetting;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.UserTransferTool;
import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.DeviceInfo;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigCreator;
import com.ralbevo.vipmobile.phone.app.business.appConfig.AppConfigStore;
import com.ralbevo.vipmobile.phone.app.business.guide.GuideActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.upgradeApp.UpgradeAppManager;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.model.net.MobileApi;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LogoActivity extends BaseActivity {

    /**
     * Assigned in initFlux; both the startup success callback and AppSettingEvent call
     * getAppConfig on it, so it has to exist before either runs.
     */
    private AppConfigCreator appConfigCreator;


    public static final String TAG = "LogoActivity";

    /**
     * The upgrade app manager.
     */
    private UpgradeAppManager upgradeAppManager;

    /**
     * The API count.
     */

    private int apiCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_logo);
        Bundle bundle = getIntent().getExtras();
        // Only logs the push message; the same extras are passed on to MainActivity in
        // naviMainPage.
        if (bundle != null)
        TraceLog.i(" push bundle msg for LogoActivity onCreate is   "+bundle.getString("message"));
    }


    @Override
    public void onResume(){
        super.onResume();
        // Each resume restarts the whole startup chain with a fresh set of three retries, so
        // returning to this screen repeats host setup and the config fetch.
        apiCount = 0;
        initDeviceId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public ArrayList<Store> initFlux() {
        appConfigCreator = AppConfigCreator.get(getDispatcher());
        addCreator(appConfigCreator);
        ArrayList<Store> results = new ArrayList<>();
        AppConfigStore appConfigStore = new AppConfigStore();
        results.add(appConfigStore);
        return results;
    }


    /**
     * App setting event.
     *
     * @param event the event
     */
    @Subscribe
    public void AppSettingEvent(AppConfigStore.AppConfigStoreChangeEvent event) {

        TraceLog.e(" event event get app setting config");
        // Only this status goes through the retry and upgrade logic; any other status from the
        // store navigates straight on.
        if ("event_get_app_config".equals(event.status)) {
            if (event.appConfigData == null) {
                if (apiCount < 3) {
                    showLoadingDialog(false);
                    appConfigCreator.getAppConfig();
                    apiCount++;
                } else {
                    showLoadingDialog(false);
                    showFailureDialog();
                    apiCount = 0;
                }

            } else {

                dismissLoadingDialog();
                apiCount = 0;
                upgradeAppManager = new UpgradeAppManager();
                // When an upgrade is possible, checkUpgrade takes over and navigationLogin is not
                // called from here.
                if (upgradeAppManager.isCanUpdate()) {
                    upgradeAppManager.checkUpgrade(this);
                } else {
                    navigationLogin();
                }
            }
        }else{
            navigationLogin();
        }
    }



    private void showFailureDialog(){
        // Skips the dialog when the activity is finishing or destroyed, because showing a dialog
        // on a dead window fails.
        if (!isFinishing() && !isDestroyed()) {
            DialogUtils.showConfirmDialog(LogoActivity.this, getString(R.string.cap_logo_failure),
                    getString(R.string.cap_logo_reload), getString(R.string.cap_dialog_cancel),
                    (dialog, button) -> {
                        // Button 0 is the reload choice and reruns the full startup, not just the
                        // config request. Cancel only dismisses, leaving the user on this screen
                        // with nothing pending.
                        if (button == 0) {
                            initDeviceId();
                        }
                        dialog.dismiss();
                    });
        }
    }



    /**
     * Navigation login.
     */
    public void navigationLogin() {
        TraceLog.i();
        boolean islogin = UserInfoTool.isLogin();
        // Users who are not logged in always get the guide screen, whatever the contract state.
        if (!islogin) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            try{
                // When contract data is missing it is fetched first. Success goes to the main
                // page; failure clears the transfer data, logs out and opens login.
                if(EffectiveContractUtils.getEffectiveContractData() == null){
                    EffectiveContractUtils.getContract(new IModelCallBack() {
                        @Override
                        public void onSuccessful() {
                            TraceLog.i();
                            naviMainPage();
                            finish();
                        }

                        @Override
                        public void onFail(Entry.Status error) {
                            TraceLog.i();
                            UserTransferTool.clear();
                            if (AppSetting.getInstance(MobileApplication.getInstance()) != null) {
                                AppSetting.getInstance(MobileApplication.getInstance()).logout();
                            }
                            TraceLog.i();
                            ActivityJumpProxy.jumpToLogin(LogoActivity.this);
                            finish();
                        }
                    });
                }else{
                    naviMainPage();
                    finish();
                }
            }catch (Exception e){
                naviMainPage();
                finish();
            }

        }


    }

    private void naviMainPage() {
        TraceLog.i();
        // Only a value of 1 opens MainActivity. Any other value opens login instead. This method
        // does not finish the activity; every caller does that afterwards.
        if (UserInfoTool.getLoginFinished() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);

            if(getIntent().getExtras() != null){
                TraceLog.i("LogoActivity get bundle msg");
                Bundle bundle = getIntent().getExtras();
                TraceLog.i(" push bundle msg for LogoActivity is   "+bundle.getString("message"));
                intent.putExtras(bundle);

            }
            startActivity(intent);

        } else {
            LogUtils.i("LoginActivityV2 is open ");
            TraceLog.i();
            ActivityJumpProxy.jumpToLogin(LogoActivity.this);
        }
    }




    /**
     * Init device id.
     */
    private void initDeviceId() {
        // Tags bug reports with the account before startup, so failures during startup can be
        // linked to the user.
        if (UserInfoTool.isLogin()) {
            BugReportManager.getsInstance().setUserId(UserInfoTool.getUserAccount());
        }
        StartUtils start = new StartUtils();
        showLoadingDialog(true);
        start.startup(MobileApplication.getInstance(),
                MobileApplication.getInstance().getIGainInfo().getMobApiLanguage(),
                MobileApplication.getInstance().getDefaultBrandId(), new StartupCallback() {
                    @Override
                    public void onSuccessful() {
                        TraceLog.i();
                        showLoadingDialog(false);
                        //1.设置到底层接口
                        setHost();
                        appConfigCreator.getAppConfig();
                    }

                    @Override
                    public void onFail(Entry.Status error) {
                        TraceLog.i();
                        showFailureDialog();
                    }

                    @Override
                    public void onSetupGreenDayBody() {
                        // Passes the language, the default brand id, the constant 1 and the app
                        // version name to the GreenDayBody setup.
                        GreenDayBodyUtils.Companion.init(MobileApplication.getInstance().getIGainInfo().getGreenDayLanguage(),
                                MobileApplication.getInstance().getDefaultBrandId(),
                                1, DeviceInfo.VersionName);
                    }
                });
    }

    /**
     * Sets the host.
     */
    private void setHost() {

        TrackStartData.Data trackStartData = StartUtils.Companion.getTrackStartData();

        // Without track data or with an empty api host, nothing changes and the hosts set earlier
        // stay in use.
        if (trackStartData != null && !TextUtils.isEmpty(trackStartData.getApiHost())) {

            // Host type 4 picks the test path. With api host H, the result is
            // "H/mobcommon_test/webapi/"; otherwise it is "H/mobcommon/webapi/".
            if(HostManager.getInstance().getHostType() ==4){
                TraceLog.d("LogoActivityset api hoast:"+trackStartData.getApiHost() + "/mobcommon_test/webapi/");

                HostManager.getInstance().setHost(trackStartData.getApiHost() + "/mobcommon_test/webapi/");
            }else{
                TraceLog.d("LogoActivityset api hoast:"+trackStartData.getApiHost() + "/mobcommon/webapi/");

                HostManager.getInstance().setHost(trackStartData.getApiHost() + "/mobcommon/webapi/");
            }
            // The older MobileApi reads the same host from its own setting.
            MobileApi.getInstance().setHost(trackStartData.getApiHost());


            // tutormeet host
            TutorSetting.getInstance(MobileApplication.getInstance()).setTutormeetHost(trackStartData.getTutormeetHost());

            //plusHost
            String plusHost = trackStartData.getApiHostPlus();
            // The plus host is set only when it is non-empty, and always with the non-test path,
            // whatever the host type.
            if (!TextUtils.isEmpty(plusHost)) {
                HostManager.getInstance().setPlusHost(trackStartData.getApiHostPlus()+ "/mobcommon/webapi/");
            }
        }
    }

}
