/*
 * A Retrofit interface that posts an H5LoginBody to AppH5Login and returns a Call for the user
 * data, which runs only when executed or enqueued.
 */
package com.selmelia.business.api.login

import com.selmelia.business.databean.login.H5LoginBody
import com.selmelia.business.databean.login.UserDataBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetH5Login {

    /**
     * 用H5注册页返回的ticket登录 (GreenDay)
     */
    @POST("User/Common/AppH5Login")
    fun appH5Login(@Body body: H5LoginBody): Call<UserDataBean>
}
