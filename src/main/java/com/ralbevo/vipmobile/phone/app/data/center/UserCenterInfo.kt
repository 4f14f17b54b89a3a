/*
 * Response extending GreenDayEntry that wraps a nullable UserInfoData payload.
 */
package com.ralbevo.vipmobile.phone.app.data.center

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class UserCenterInfo : GreenDayEntry()
{
    var Data:UserInfoData? = null
}
