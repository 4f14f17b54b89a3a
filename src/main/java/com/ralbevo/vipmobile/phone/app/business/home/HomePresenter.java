/*
 * Connects HomeModel to IHomeView. refreshHome starts a load and can first show the loading
 * dialog. The model's callbacks pass data or errors on to the view and dismiss the dialog in both
 * cases. The last successful data is kept and reset to null on failure.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.base.mvp.BasePresenter;
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData;

public class HomePresenter extends BasePresenter implements HomeModel.HomeCallListener {

    HomeModel homeModel = null;
    IHomeView iHomeView = null;

    MainPageInfoData.DataBean homeDataBean = null;

    public HomePresenter(IHomeView view) {
        iHomeView = view;
        homeModel = new HomeModel(this);
    }

    /**
     * 刷新首页数据
     */
    public void refreshHome(boolean showdialoidfortime) {
        if (showdialoidfortime)
            iHomeView.showLoadingDialog(true);
        homeModel.getHomeData();
    }

    @Override
    public void onHomeCallSuccess(MainPageInfoData.DataBean data) {
        homeDataBean = data;
        iHomeView.onRefreshUI(data);
        iHomeView.dismissLoadingDialog();

    }

    @Override
    public void onHomeCallFail(Entry.Status status) {
        iHomeView.dismissLoadingDialog();
        homeDataBean = null;
        iHomeView.showErrorCode(status);
        iHomeView.onErrorUI();
    }


}
