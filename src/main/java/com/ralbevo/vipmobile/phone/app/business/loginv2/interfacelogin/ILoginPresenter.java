/*
 * Receives login outcomes from the model and login requests from the view, and routes between
 * them.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin;

import com.ralbevo.androidcore.apisdk.http.Entry;

public interface ILoginPresenter {

    void onLoginResultCallBack(boolean isSuccess);

    void onLoginErrorBrand(String url);

    void onLoginParent();

    void onFail(Entry.Status status);

    void onLogin(String phone, String userName, String pwd);
}
