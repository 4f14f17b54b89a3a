/*
 * Gives the base MobileApplication the phone app's fixed configuration: init returns the startup
 * settings, and getIGainInfo returns this same object. The brand, share, language and tab queries
 * below are therefore answered here. Activity bookkeeping goes to ActivityManagerUtils.
 */
package com.ralbevo.vipmobile.phone.app;

import android.app.Activity;

import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitConfig;
import com.ralbevo.vipmobile.phone.app.base.IGainInfo;
import com.ralbevo.vipmobile.phone.app.common.Constans;
import com.ralbevo.vipmobile.phone.app.data.share.ShareSite;
import com.ralbevo.vipmobile.phone.app.utils.ActivityManagerUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The phone app (the manifest's Application): the VipJr brands, Chinese (simplified) and the
 * stage environment. Keys of the unserved SDKs stay empty.
 */
public class MobileApplication extends com.ralbevo.vipmobile.phone.app.base.MobileApplication implements IGainInfo {

    public static MobileApplication getInstance() {
        // The cast holds only while the running Application is this subclass; otherwise it throws
        // ClassCastException.
        return (MobileApplication) com.ralbevo.vipmobile.phone.app.base.MobileApplication.getInstance();
    }

    @Override
    protected AppInitInfo init() {
        AppInitInfo info = new AppInitInfo();
        // API requests go to the stage host, and logging is switched on below.
        info.apiHostEnv = RetrofitConfig.HOST_STAGE;
        info.APPLICATION_ID = "com.ralbevo.vipmobile.phone";
        info.buglyId = "";
        info.streamSdkVerion = "";
        info.zhuGeKey = "";
        info.umKey = "";
        info.fromWhere = "";
        info.isShowLog = true;
        info.shareSdkKey = "";
        info.shareWxId = "";
        info.shareWxSecret = "";
        return info;
    }

    @Override
    public IGainInfo getIGainInfo() {
        return this;
    }

    @Override
    public int getDefaultBrandId() {
        // The default brand is also the first entry of the supported list.
        return Constans.BRAND_ID_TUTOR_JR1;
    }

    @Override
    public List<Integer> getSupportBrandId() {
        return Arrays.asList(Constans.BRAND_ID_TUTOR_JR1, Constans.BRAND_ID_TUTOR_JR2);
    }

    @Override
    public ShareSite getShareSite() {
        ShareSite site = new ShareSite();
        site.site = "VipJr";
        site.siteUrl = "";
        return site;
    }

    @Override
    public String getMobApiLanguage() {
        return Constans.SETTING_LANGUAGE_CN;
    }

    @Override
    public int getGreenDayLanguage() {
        return Constans.LANGUAGE_ZH_CN_ID;
    }

    @Override
    public int getShowPartOfTabInfo() {
        // Bit flags joined with OR; each is tested with AND, so showing another tab means OR-ing
        // in one more flag.
        return SHOW_ORDER_CLASS | SHOW_OXFORD;
    }

    public void addActivity(Activity activity) {
        ActivityManagerUtils.addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        // Delegates to ActivityManagerUtils.finishActivity, not a plain list removal.
        ActivityManagerUtils.finishActivity(activity);
    }

    public void exit() {
        ActivityManagerUtils.exit();
    }
}
