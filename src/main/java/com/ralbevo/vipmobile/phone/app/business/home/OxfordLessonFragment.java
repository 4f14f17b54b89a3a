/*
 * Web lesson tab that sends one custom tracking event when the fragment is created. On each resume
 * it may show the DCGS dialog and passes " MicroMessenger " to the web view's setUA. Instances
 * come from getInstance, which puts the WebViewData in the fragment arguments.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import android.os.Bundle;

import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.business.dcgs.DCGSHelper;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewFragment;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

public class OxfordLessonFragment extends CommonWebViewFragment {

    public static OxfordLessonFragment getInstance(WebViewData webViewData) {
        OxfordLessonFragment oxfordLessonFragment = new OxfordLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("WEBVIEW_KEY", webViewData);
        oxfordLessonFragment.setArguments(bundle);
        return oxfordLessonFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed in onCreate rather than onResume, so the event is sent once per fragment instance
        // and is not repeated each time the tab is resumed.
        TrackUtils.customTrack(MobileApplication.getApplication(), "牛津", "牛津");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DCGSHelper.needShowDCGSDialog()) {
            DCGSHelper.showDCGS((BaseActivity) getActivity());
        }
        // Set again on every resume after the dialog check, in the same order OrderLessonFragment
        // uses.
        common_webview.setUA(" MicroMessenger ");
    }
}
