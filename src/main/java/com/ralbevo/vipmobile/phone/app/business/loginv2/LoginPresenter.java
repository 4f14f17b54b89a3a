/*
 * Sits between a login view and LoginRequestModle. The view calls onLogin, the model starts the
 * login, and the model's listener calls back into the four result methods, which forward to the
 * view when it is set.
 */
package com.ralbevo.vipmobile.phone.app.business.loginv2;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin.ILoginModel;
import com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin.ILoginPresenter;
import com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin.ILoginView;

public class LoginPresenter implements ILoginPresenter {

    /**
     * 调试标签
     */
    private static final String TAG = LoginPresenter.class.getSimpleName();

    private ILoginView mILoginView;
    private ILoginModel mILoginModel;


    /**
     * Creating the model registers its listener on LoginBusiness before logout is called on that
     * same singleton.
     */
    public LoginPresenter(ILoginView loginView) {
        mILoginView = loginView;
        mILoginModel = new LoginRequestModle(this);
        initLogin();
    }

    private void initLogin() {
        LoginBusiness.getInstance().logout();
    }

    @Override
    public void onLoginResultCallBack(boolean isSuccess) {
        // A false result reaches the view as a JSON parser error status, because the boolean
        // carries no status of its own.
        if (isSuccess && mILoginView != null) {
            mILoginView.loginSuccessHandle();
        } else {
            mILoginView.loginFailHandle(Entry.Status.createJsonParserError());
        }
    }

    @Override
    public void onLoginErrorBrand(String url) {
        if(mILoginView != null){
            mILoginView.loginErrorBrandHandle(url);
        }
    }

    @Override
    public void onFail(Entry.Status status) {
        if(mILoginView != null){
            mILoginView.loginFailHandle(status);
        }
    }

    @Override
    public void onLoginParent() {
        if(mILoginView != null){
            mILoginView.loginParent();
        }
    }

    @Override
    public void onLogin(String phone, String userName, String pwd) {
        if (mILoginModel != null)
            mILoginModel.onLogin(phone, userName, pwd);
    }

}
