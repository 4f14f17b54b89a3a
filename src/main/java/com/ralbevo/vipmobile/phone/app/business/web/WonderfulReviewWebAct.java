package com.ralbevo.vipmobile.phone.app.business.web;

import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

/**
 * 精彩回顾 web page.
 */
public class WonderfulReviewWebAct extends CommonWebViewActivity {
}
