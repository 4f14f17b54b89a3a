/*
 * Login callback that also reports when login has fully succeeded.
 */
package com.selmelia.business.module.login

import com.selmelia.business.module.base.IModelCallBack

interface LoginModelCallBack : IModelCallBack {
    fun onLoginFinishSuccess();// 登录+上课资料 成功
}
