/*
 * Implementations report back asynchronously through
 * IDemoSessionDetailsView.onGetDemoSessionDetails.
 */
package com.ralbevo.vipmobile.phone.app.business.demo.demoDetails.presenter;

/**
 * 取已预约的体验课
 */
public interface IDemoSessionDetailsPresenter {
    void getDemoSessionDetails();
}
