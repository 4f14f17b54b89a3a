package com.ralbevo.vipmobile.phone.app.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmelia.business.databean.checkupdate.CheckUpdateEntry;
import com.selmelia.business.module.checkupdate.CheckUpdateManager;
import com.selmelia.business.module.checkupdate.ICheckUpdateView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;

import java.util.ArrayList;

/**
 * Upgrade page: asks the server for the latest version, shows it with its description and, when
 * it is newer, downloads it with progress and hands it to the installer.
 */
public class UpgradeAppActivity extends BaseActivity implements ICheckUpdateView, View.OnClickListener {

    private CheckUpdateManager checkUpdateManager;
    private TextView tvVersion;
    private TextView tvDesc;
    private TextView tvUpgrade;
    private ProgressBar pbUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_app);
        tvVersion = (TextView) findViewById(R.id.tv_upgrade_version);
        tvDesc = (TextView) findViewById(R.id.tv_upgrade_desc);
        tvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        pbUpgrade = (ProgressBar) findViewById(R.id.pb_upgrade);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
        checkUpdateManager = new CheckUpdateManager(this);
        showLoadingDialog();
        checkUpdateManager.checkUpdateAsync();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_upgrade) {
            tvUpgrade.setEnabled(false);
            pbUpgrade.setVisibility(View.VISIBLE);
            checkUpdateManager.downLoadApk();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkUpdateManager.OnDestory();
    }

    @Override
    public void onCheckStatus(boolean isNewVersion, CheckUpdateEntry.DataBean data) {
        dismissLoadingDialog();
        tvVersion.setText(isNewVersion ? "V" + data.getVersion() : "已是最新版本");
        tvDesc.setText(isNewVersion ? data.getDescription() : "");
        tvUpgrade.setVisibility(isNewVersion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgress(int percent) {
        pbUpgrade.setProgress(percent);
    }

    @Override
    public String getUpgradeTitle() {
        return getString(R.string.upgrade_title);
    }

    @Override
    public String getUpgradeDesc() {
        return getString(R.string.upgrade_desc);
    }

    @Override
    public void exitApp() {
        ActivityManagerUtils.exit();
    }

    @Override
    public void onCheckFailed() {
        dismissLoadingDialog();
        showDefaultError();
    }

    @Override
    protected ArrayList<Store> initFlux() {
        return null;
    }
}
