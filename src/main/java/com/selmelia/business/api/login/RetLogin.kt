/*
 * A Retrofit interface for two calls that both return UserDataBean: password login with a
 * LoginBody, and a client info refresh with an UpdateUserBody. Both paths are relative to the
 * Retrofit base URL.
 */
package com.selmelia.business.api.login

import com.selmelia.business.databean.login.LoginBody
import com.selmelia.business.databean.login.UpdateUserBody
import com.selmelia.business.databean.login.UserDataBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetLogin {

    /**
     * 账号密码登录 (GreenDay)
     */
    @POST("User/Common/Login")
    fun login(@Body body: LoginBody): Call<UserDataBean>

    /**
     * 刷新当前学员信息
     */
    @POST("User/Common/GetClientInfo")
    fun getClientInfo(@Body body: UpdateUserBody): Call<UserDataBean>
}
