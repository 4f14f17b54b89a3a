/*
 * A Retrofit interface that posts an SmsLoginBody to AppSmsLogin and parses the reply into the
 * same UserDataBean as the other logins.
 */
package com.selmelia.business.api.sms

import com.selmelia.business.databean.login.UserDataBean
import com.selmelia.business.databean.sms.SmsLoginBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetSmsLogin {

    /**
     * 短信验证码登录 (GreenDay)
     */
    @POST("User/Common/AppSmsLogin")
    fun appSmsLogin(@Body body: SmsLoginBody): Call<UserDataBean>
}
