/*
 * Wires an IWebView to a WebViewPresenterImpl, acts as its URL-loading hook, sets session cookies
 * for a page's host and passes share requests to the ShareManager singleton. Callers build it with
 * the hosting IWebView and call initProxy before anything else. They may then call setCookies for
 * the target url, then loadUrl, and call onDestroy when the screen goes away. Each navigation is
 * offered first to the hosting view and then to ActivityJumpProxy. The l_p_app cookie carries the
 * user's data as URL-encoded JSON that enCodeJsonString builds from UserInfoTool.
 */
package com.ralbevo.vipmobile.phone.app.proxy;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.webview.WebViewPresenterImpl;
import com.ralbevo.core.webview.interfacewebview.IShouldOverrideUrlLoading;
import com.ralbevo.core.webview.interfacewebview.IWebView;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.manager.ShareManager;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import onekeyshare.ShareChannelClickListener;

public class WebPresenterProxy implements IShouldOverrideUrlLoading {

    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * @param iwebProxy the view hosting the web content
     */
    public WebPresenterProxy(IWebView iwebProxy) {
        this.iWebView = iwebProxy;
    }

    private IWebView iWebView;
    private WebViewPresenterImpl webViewPresenter;

    /**
     * Leaves iWebView null, yet initProxy, setCookies, loadUrl and onDestroy all dereference it,
     * so only the one-argument constructor yields a usable instance.
     */
    public WebPresenterProxy() {
    }

    /**
     * creates the presenter and hooks the process change, url loading
     * and image chooser callbacks into the web view
     */
    public void initProxy() {
        // The presenter is built from the same IWebView, so the process-change and image-chooser
        // listeners registered below report to that view. It must exist before onDestroy, which
        // calls destroy on it.
        webViewPresenter = new WebViewPresenterImpl(iWebView);
        iWebView.getCommonWebView().setProcessChange(webViewPresenter.getmIpc());
        // Registers this object so shouldOverrideUrlLoading below is asked about each navigation
        // the web view reports.
        iWebView.getCommonWebView().setOverideUrlLoading(this);
        iWebView.getCommonWebView().setOnImageChooserListener(webViewPresenter.getOnImageChooserListener());
    }

    /**
     * when you want add cookie sessin ,you can call this event
     *
     * @param url add a cookie url
     */
    public void setCookies(String url) {
        TraceLog.i("start====");
        // A null or empty url only logs an error and no cookie is set.
        if (TextUtils.isEmpty(url)) {
            TraceLog.e("url is null or empty");
        } else {

            URL mUrl = null;
            // A malformed url prints the stack trace and returns before any cookie is written.
            try {
                mUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }
            // Cookies are scoped by host alone, so the path, port and query of the url play no
            // part.
            String urlHost = mUrl.getHost();
            String clientSn = UserInfoTool.getChildClientSn();
            String account = UserInfoTool.getUserAccount();
            int brandId = UserInfoTool.getBrandId();
            //转监码
            String enCryClient = LegacyTreeCodeUtils.GetTree3Base64Encode(clientSn);
            String enCryAccount = LegacyTreeCodeUtils.GetTree3Base64Encode(account);
            String enCryBrandId = LegacyTreeCodeUtils.GetTree3Base64Encode(String.valueOf(brandId));
            // A fresh id is made on each call. The 36-character UUID loses its four dashes,
            // leaving 32 lowercase hex characters, so MCL_UID changes every time cookies are set.
            String uid = UUID.randomUUID().toString().replace("-","").toLowerCase();
            String enCryUid = LegacyTreeCodeUtils.GetTree3Base64Encode(uid);
            String enCryState = LegacyTreeCodeUtils.GetTree3Base64Encode("reservation");

            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_BRAND=%s", enCryBrandId));
            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_CLIENTSN=%s", enCryClient));
            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_EMAIL=%s", enCryAccount));
            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_UID=%s", enCryUid));
            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_STATE=%s", enCryState));
            // This value is the literal 3, written without the GetTree3Base64Encode step the other
            // MCL_ values go through.
            iWebView.getCommonWebView().setCookies(urlHost, String.format("MCL_BookingFromWhere=%s", 3));
            // enCodeJsonString has already URL-encoded this value, so characters such as { and "
            // arrive as %7B and %22.
            iWebView.getCommonWebView().setCookies(urlHost, String.format("l_p_app=%s", enCodeJsonString()));

            TraceLog.i("end======");
        }
    }

    /**
     * load a url
     *
     * @param url
     */
    public void loadUrl(String url) {
        iWebView.getCommonWebView().loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        TraceLog.i("url:" + url);
        //let the hosting view handle the url first, then the activity jump rules
        if (iWebView.showOverideUrl(view, url)) {
            return true;
        }

        // Whatever ActivityJumpProxy returns becomes the answer to the web view. The handle
        // context must be a BaseActivity, or this cast throws ClassCastException.
        return ActivityJumpProxy.overUrlLoading((BaseActivity) iWebView.getHandleContext(), view, url);
    }

    /**
     * should call this method when your activity or fragment is destroyed
     */
    public void onDestroy() {
        // Nothing happens when the web view is already gone. Otherwise initProxy must have run,
        // since webViewPresenter is used here without a check.
        if (iWebView.getCommonWebView() != null) {
            webViewPresenter.destroy();
            iWebView.getCommonWebView().clearCookies();
            ((ViewGroup) (iWebView.getCommonWebView().getParent())).removeView(iWebView.getCommonWebView());
            // destroy runs last, after the line above has taken the view out of its parent. That
            // step needs the view to still have a ViewGroup parent at this point.
            iWebView.getCommonWebView().destroy();
        }

    }

    public void share(ShareObject shareObject) {
        // A null object shares nothing and only logs a warning; the two overloads below behave the
        // same way.
        if (shareObject == null) {
            TraceLog.w("share object is null");
        } else {
            ShareManager.getInstance().doQuickShare(shareObject);
        }

    }

    public void share(ShareObject shareObject, ShareManager.ShareResultListener shareResultListener) {

        if (shareObject == null) {
            TraceLog.w("share object is null");
        } else {
            // The result listener is handed to the singleton before doQuickShare, so it is in
            // place when that share reports back.
            ShareManager.getInstance().setShareResultListner(shareResultListener);
            ShareManager.getInstance().doQuickShare(shareObject);
        }
    }

    public void share(ShareObject shareObject, ShareChannelClickListener shareChannelClickListener) {
        if (shareObject == null) {
            TraceLog.w("share object is null");
        } else {
            // The channel click listener is set before the share starts, for the same reason as
            // the result listener above.
            ShareManager.getInstance().setShareChannelClickListener(shareChannelClickListener);
            ShareManager.getInstance().doQuickShare(shareObject);
        }
    }


    /**
     * Builds the user snapshot that Gson serialises and that is URL-encoded as UTF-8 for the
     * l_p_app cookie. An empty client serial number gives clientSn 0 and isLogin 0, and LoginInfo
     * stays "". A non-empty one must be numeric, or Integer.parseInt throws NumberFormatException.
     * For "123" the result has clientSn 123, isLogin 1 and LoginInfo from WebViewData. If encoding
     * throws, the method returns "".
     */
    public String enCodeJsonString() {
        SeriaData sera = new SeriaData();
        sera.clientEmail = UserInfoTool.getUserAccount();
        sera.clientSn = TextUtils.isEmpty(UserInfoTool.getChildClientSn()) ? 0 : Integer.parseInt(UserInfoTool.getChildClientSn());
        sera.cname = UserInfoTool.getNameCN();
        sera.isLogin = !TextUtils.isEmpty(UserInfoTool.getChildClientSn()) ? 1 : 0;
        // A null or empty token becomes "", so the ticket key is still written as a string.
        sera.ticket = TextUtils.isEmpty(UserInfoTool.getInterceptToken()) ? "" : UserInfoTool.getInterceptToken();
        if (!TextUtils.isEmpty(UserInfoTool.getChildClientSn())) {
            sera.LoginInfo = WebViewData.joinUrlParametersForLoginInfo(UserInfoTool.getChildClientSn());
        }
        Gson gson = new Gson();
        String json = "";
        try {
            json = URLEncoder.encode(gson.toJson(sera), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return json;
    }

    /**
     * Gson writes these fields under their exact Java names, so renaming one, including the
     * capitalised LoginInfo, changes the keys in the cookie. fname and lname are never assigned
     * here and serialise as empty strings.
     */
    class SeriaData {
        public String clientEmail = "";
        public int clientSn = 0;
        public String cname = "";
        public String fname = "";
        public int isLogin = 0;
        public String lname = "";
        public String ticket = "";
        public String LoginInfo = "";
    }
}
