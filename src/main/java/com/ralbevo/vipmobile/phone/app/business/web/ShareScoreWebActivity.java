/*
 * Shows a child's transcript page and lets the parent share it. The parseIntentUrl override runs
 * parseIntent, which for page type 1 builds the page URL from the configured H5 host, the child
 * client serial, the brand id and the account token; getUrl returns that URL. onCreate registers a
 * JavaScript bridge and then calls initView, which needs mPageType to be set already, to show the
 * toolbar and share button. The page reports the join-day count through the bridge, and
 * shareTranscript puts it in the share title.
 */
package com.ralbevo.vipmobile.phone.app.business.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.FisUtil;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.utils.WebviewUtil;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import java.util.HashMap;

import onekeyshare.OnekeyShare;

public class ShareScoreWebActivity extends CommonWebViewActivity implements View.OnClickListener {
    /**
     * Only 1 is handled; any other value leaves mUrl empty and the toolbar untouched.
     */
    private int mPageType;
    private String mUrl = "";
    /**
     * Stays "0" until the page calls setJoinDay, and "0" selects the short share title.
     */
    private String mJoinDay = "0";

    public void parseIntent() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the intent has to carry at least one extra.
        mPageType = intent.getExtras().getInt("KEY_WEBVIEW_TYPE", 0);
        if (mPageType == 1) {
            String host = AppConfigUtils.getConfig().getH5Host();
            TraceLog.d(host);
            mUrl = host + "/selvilia/membercenter/achievement/dist/view/src/m.html" + "?clientSn=" + UserInfoTool.getInterceptChildClientSn() + "&brandId="
                    + UserInfoTool.getBrandId() + "&token=" + UserInfoTool.getAccountInfo().getToken();
            TraceLog.d(mUrl);
        }
    }

    @Override
    protected void parseIntentUrl() {
        parseIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exposes JsInteraction to page scripts as the global 'control', so the page can call
        // control.setJoinDay(...).
        common_webview.addJavascriptInterface(new JsInteraction(), "control");
        initView();
    }

    private void initView() {

        if (mPageType == 1) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitleText(getString(R.string.transcript));
            enableShare();
            TraceLog.d(mUrl);
        }
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebviewUtil.destroyWebview((ViewGroup) common_webview.getParent(), common_webview);
    }

    private void enableShare() {
        toolbar.setIsVisibilityShare(true);
        toolbar.setShareOnClickListener(this);
    }

    private void shareTranscript() {
        OnekeyShare oks = new OnekeyShare(MobileApplication.getInstance()
                .getAppInitInfo().shareWxId,
                MobileApplication.getInstance()
                        .getAppInitInfo().shareWxSecret);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(FisUtil.getAssetsPath(this, "pic_share_logo.png"));
        oks.setText(getString(R.string.share_description));
        // mUrl already has a query string, so sharemode is appended with '&'.
        oks.setUrl(mUrl + "&sharemode=1");

        // For example, joinDay "0" uses the short title, and "120" is formatted into the longer
        // title.
        oks.setTitle(mJoinDay.equals("0") ? getString(R.string.me_result_share_title_short) : String
                .format(getString(R.string.me_result_share_title), mJoinDay));
        // 启动分享GUI
        oks.show(ShareScoreWebActivity.this);

        // Only a completed share is tracked; errors and cancellations do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                TrackUtils.customTrack(ShareScoreWebActivity.this.getApplicationContext(), "成绩单", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The page type decides the toolbar action, and only type 1 shares.
        switch (mPageType) {
            case 1:
                shareTranscript();
                break;
        }
    }

    public class JsInteraction {
        @JavascriptInterface
        public void setJoinDay(String joinDay) {
            mJoinDay = joinDay;
            TraceLog.d(mJoinDay);
        }
    }
}
