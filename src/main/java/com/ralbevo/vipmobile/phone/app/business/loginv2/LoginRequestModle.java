/*
 * Bridges the presenter to the LoginBusiness singleton. The constructor registers a listener whose
 * four callbacks forward to the presenter, and onLogin hands the credentials to
 * LoginBusiness.login. Results therefore arrive later through that listener, not as return values.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin.ILoginModel;
import com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin.ILoginPresenter;

public class LoginRequestModle implements ILoginModel {

    /**
     * 调试标记
     */
    private static final String TAG = LoginRequestModle.class.getSimpleName();


    private ILoginPresenter mILoginPresenter;

    public LoginRequestModle(ILoginPresenter presenter) {
        mILoginPresenter = presenter;
        // Each callback checks the presenter for null. The wrong-brand value is passed on as the
        // url argument of onLoginErrorBrand.
        LoginBusiness.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginCallBack(boolean isSuccess) {
                if (mILoginPresenter != null)
                    mILoginPresenter.onLoginResultCallBack(isSuccess);
            }

            @Override
            public void onLoinWrongBrand(String url) {
                if (mILoginPresenter != null)
                    mILoginPresenter.onLoginErrorBrand(url);

            }

            @Override
            public void onLoginParent() {
                if (mILoginPresenter != null) {
                    mILoginPresenter.onLoginParent();
                }
            }

            @Override
            public void onFail(Entry.Status status) {
                if (mILoginPresenter != null) {
                    mILoginPresenter.onFail(status);
                }
            }
        });
    }

    @Override
    public void onLogin(String phone, String userName, String pwd) {
        // phone, userName and pwd are passed through unchanged; the outcome comes back through the
        // listener set in the constructor.
        LoginBusiness.getInstance().login(phone, userName, pwd);
    }
}
