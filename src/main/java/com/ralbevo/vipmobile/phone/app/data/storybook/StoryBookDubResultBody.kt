/*
 * Brand comes from UserInfoTool at construction. Platform, device and language start at fixed
 * codes, and bookSn starts at zero.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool

class StoryBookDubResultBody {
    var Brand = UserInfoTool.getBrandId()
    var platform = 2//2-代表app来源
    var device = 1//1-代表安卓设备来源
    var language = 1
    var bookSn = 0
    var ClientSn: String? = null
}
