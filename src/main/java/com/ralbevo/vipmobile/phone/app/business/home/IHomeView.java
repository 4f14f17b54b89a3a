/*
 * View contract for the home page: onRefreshUI gets loaded page data, and onErrorUI handles a
 * failed load.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import com.ralbevo.vipmobile.phone.app.base.mvp.IBaseMVPView;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;

public interface IHomeView extends IBaseMVPView {
    void onRefreshUI(MainPageInfoData.DataBean data);
    void onErrorUI();
}
