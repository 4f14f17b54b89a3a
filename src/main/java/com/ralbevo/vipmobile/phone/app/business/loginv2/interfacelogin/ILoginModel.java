package com.ralbevo.vipmobile.phone.app.business.loginv2.interfacelogin;

/**
 * Model side of login: starts a login request.
 */
public interface ILoginModel {
    /**
     * 登录
     *
     * @param phone    手机号
     * @param userName 用户名或者邮箱
     * @param pwd      密码
     */
    void onLogin(String phone, String userName, String pwd);
}
