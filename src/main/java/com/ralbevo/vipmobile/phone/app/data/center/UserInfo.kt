/*
 * Same shape as UserCenterInfo: a GreenDayEntry carrying nullable UserInfoData.
 */
package com.ralbevo.vipmobile.phone.app.data.center

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class UserInfo : GreenDayEntry()
{
    var Data:UserInfoData? = null
}
