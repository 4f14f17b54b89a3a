package com.ralbevo.vipmobile.phone.app.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmelia.business.module.checkupdate.CheckUpdateManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.ArrayList;

/**
 * About page from the settings: app name and version, and the version-update row, marked when a
 * newer version exists, which opens the upgrade page.
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " V" + TutorUtils.getVersion(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_about_upgrade).setOnClickListener(this);
        final View upgradeShape = findViewById(R.id.about_upgrade_shape);
        CheckUpdateManager.checkUpdateVersionSimple(new CheckUpdateManager.OnCheckUpdateSimple() {
            @Override
            public void onCheckUpdateResult(boolean hasNewVersion) {
                upgradeShape.setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_about_upgrade) {
            ActivityJumpProxy.jumpUpgradePage(this);
        } else {
            finish();
        }
    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }
}
