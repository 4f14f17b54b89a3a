package com.ralbevo.vipmobile.phone.app.business.web;

import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

/**
 * 免费直播课详情网页; the page asks for a share through a freeliveclassdetail link.
 */
public class FreeLiveClassDetailWebAct extends CommonWebViewActivity {

    /**
     * Shares what the page passed; it is kept as the page's share object for the channel tracking.
     */
    public void setUrlParmars(ShareObject shareObject) {
        mWebViewData.setShareObject(shareObject);
        webPresenterProxy.share(shareObject, this);
    }
}
