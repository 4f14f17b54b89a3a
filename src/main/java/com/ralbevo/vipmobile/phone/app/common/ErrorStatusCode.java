/*
 * Extends the SDK's StatusCode with app-specific server error codes. Each constant is named after
 * its own numeric value, so callers compare response codes against it directly.
 */
package com.ralbevo.vipmobile.phone.app.common;

import com.ralbevo.androidcore.apisdk.http.StatusCode;

public class ErrorStatusCode extends StatusCode {

    public static final int ERROR_CODE_200033 = 200033; //安卓不支持该品牌
    //其他：
    public static final int ERROR_CODE_200022 = 200022; //安卓不支持该品牌
    public static final int ERROR_CODE_200028 = 200028;
    public static final int ERROR_CODE_200029 = 200029; //IOS版本过低,不支持该品牌的Phone版
    public static final int ERROR_CODE_200027 = 200027; //为提高使用体验，请提升您的Android系统版本
    public static final int ERROR_CODE_200030 = 200030;//该版本强制使用
    public static final int ERROR_CODE_200031 = 200031;//该版本需要更新

    public static final int ERROR_CODE_200032 = 200032;

    public static final int ERROR_CODE_603304 = 603304; //Token过期

    public static final int ERROR_CODE_100110 = 100110; //该手机已经被其他账号注册为绑定信息，不能再被注册
    public static final int ERROR_CODE_100102 = 100102; //该email已经被其他账号注册为绑定信息，不能再被注册
    public static final int ERROR_CODE_100006 = 100006; //该FID已经绑定了Email以及Phone
    public static final int ERROR_CODE_100012 = 100012; //FirstId不正确
    /**
     * Carry the same meanings as 100110 and 100102 in their comments, under a second pair of
     * codes.
     */
    public static final int ERROR_CODE_90006 = 90006; //该手机已经被其他账号注册为绑定信息，不能再被注册
    public static final int ERROR_CODE_90007 = 90007; //该email已经被其他账号注册为绑定信息，不能再被注册
}
