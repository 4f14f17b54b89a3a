/*
 * Brand and ClientSn are read from UserInfoTool and UserDataUtils at construction, and callers set
 * isJunior and materialSn.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool

class StoryBookDetailBody {

    var Brand = UserInfoTool.getBrandId()
    var ClientSn: String = UserDataUtils.getClientSn()
    var isJunior = false
    var materialSn: String? = null

}
