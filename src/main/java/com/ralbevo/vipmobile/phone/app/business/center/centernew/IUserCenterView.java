/*
 * Callbacks a user-center screen implements so its presenter can toggle the report entries, set
 * the push state, contract status, name and avatar path, report errors, and drive a queryable
 * loading indicator.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew;

import com.tutortool.base.StatusCode;

public interface IUserCenterView {
    void isShowAnnualReport(boolean isOpen);

    void isShowLearnReport(boolean isOpen);

    void doErrorHandle(StatusCode statusCode);

    void setPushState(boolean isOpen);

    void setUserContractInfo(String pickUpClassStatus);

    void setUserInfo(String userName);

    void setUserInfoHead(String iconQualityRatePath);

    void showLoading();

    void hideLoading();

    boolean isLoadingShow();
}
