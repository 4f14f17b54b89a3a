/*
 * Embeds the same web page display in a fragment: getInstance puts a WebViewData in the arguments,
 * onCreate reads it back, and onCreateView inflates the layout, finds the web view and toolbar,
 * then creates a WebPresenterProxy that sets cookies and loads the URL. It answers the proxy as an
 * IWebView, dismissing the loading dialog on progress and handing out the host activity as
 * context. Public setters let the host change the toolbar after creation.
 */
package com.ralbevo.vipmobile.phone.app.webView;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.webview.CommonWebView;
import com.ralbevo.core.webview.interfacewebview.IWebView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.proxy.WebPresenterProxy;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;

import java.util.ArrayList;

/*通用的webview显示页*/
public class CommonWebViewFragment extends BaseFragment implements IWebView,View.OnClickListener {
    protected CommonWebView common_webview;
    /**
     * Host activity captured in onAttach; the cast requires the host to be a BaseActivity.
     */
    protected BaseActivity mContext;

    protected WebViewData mWebViewData;
    protected TopNavigationBar toolbar;
    private WebPresenterProxy webPresenterProxy;
    protected View viewLay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected to come from getInstance, which stores the data under
        // WEBVIEW_KEY.
        mWebViewData=getArguments().getParcelable(WebViewData.WEBVIEW_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewLay=inflater.inflate(getLayoutId(), container,false);
        // initView must run before init, because init configures the toolbar that initView looks
        // up.
        initView();
        init();
        return viewLay;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    /**
     * Creates the proxy, then shows the loading dialog, sets cookies and loads only for a
     * non-empty URL. Toolbar visibility follows the options, but unlike the activity no share
     * listener or title-visibility flag is applied.
     */
    protected void init() {
        webPresenterProxy=new WebPresenterProxy(this);
        webPresenterProxy.initProxy();

        if(!TextUtils.isEmpty(mWebViewData.getUri())){
            showLoadingDialog(true);
            webPresenterProxy.setCookies(mWebViewData.getUri());
            webPresenterProxy.loadUrl(mWebViewData.getUri());
        }

        if(mWebViewData.isbToolBarVisible()){
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setIsVisibilityShare(mWebViewData.isbShareVisible());
            toolbar.setIsVisibilityBack(mWebViewData.isShowBack());
            toolbar.setTitleText(mWebViewData.getTitle());

        }else{
            toolbar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext= (BaseActivity) context;
    }

    @Override
    public void onDestroy() {
        TraceLog.i("webviewfragment onDestroy");
        // The proxy only exists once onCreateView has run, so it can still be null here.
        if (webPresenterProxy != null) {
            webPresenterProxy.onDestroy();
        }
        common_webview = null;
        super.onDestroy();
    }

    protected int getLayoutId() {
        return R.layout.common_webview;
    }

    protected void initView() {
        common_webview = (CommonWebView) viewLay.findViewById(R.id.common_webview);
        toolbar = (TopNavigationBar) viewLay.findViewById(R.id.topbar_title);
        toolbar.setBackOnClickListener(this);
    }
    /**
     * These setters need onCreateView to have run, since toolbar is assigned in initView.
     */
    public void isShowToolBar(boolean isShow){
        toolbar.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    public void isShowBack(boolean isShow){
        toolbar.setIsVisibilityBack(isShow);
    }
    public void setTitle(CharSequence charSequence){
        toolbar.setTitleText(charSequence.toString());
    }
    /**
     * Passing the data through arguments lets the system recreate the fragment with the same
     * options.
     */
    public static CommonWebViewFragment getInstance(WebViewData webViewData){
        CommonWebViewFragment webviewFragment=new CommonWebViewFragment();
        Bundle args=new Bundle();
        args.putParcelable(WebViewData.WEBVIEW_KEY,webViewData);
        webviewFragment.setArguments(args);
        return webviewFragment;
    }

    @Override
    public void processChange(int precent) {
         // Same threshold as the activity: 89 keeps the loading dialog, 90 or more dismisses it.
         if(precent>=90){
             //加载完的时候
             dismissLoadingDialog();
         }
    }

    @Override
    public void showErrorPage() {

    }

    @Override
    public void closeErrorPage() {

    }

    @Override
    public CommonWebView getCommonWebView() {
        return common_webview;
    }

    @Override
    public Context getHandleContext() {
        // The host activity rather than the fragment, since a fragment is not a Context.
        return mContext;
    }

    @Override
    public boolean showOverideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public void openImageChooser() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                break;
        }
    }

}
