package com.ralbevo.vipmobile.phone.app.business.web;

import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

/**
 * 学习报告 / 年度报告 web page, opened with the report's share object in its WebViewData.
 */
public class LearnReportWebActivity extends CommonWebViewActivity {

    /** The report's share object as opened, before any year and month were added. */
    private ShareObject mReportShare;

    /**
     * Shares the monthly report the page shows: the share link of the WebViewData for that year
     * and month.
     */
    public void setUrlParmars(String year, String month) {
        if (mReportShare == null) mReportShare = mWebViewData.getShareObject();
        ShareObject share = mReportShare;
        setUrlParmars(ShareObject.create(share.url + (share.url.contains("?") ? "&" : "?") + "year=" + year + "&month=" + month,
                share.picUrl, share.title, share.msg));
    }

    /**
     * Shares what the page passed; it is kept as the page's share object for the channel tracking.
     */
    public void setUrlParmars(ShareObject shareObject) {
        mWebViewData.setShareObject(shareObject);
        webPresenterProxy.share(shareObject, this);
    }
}
