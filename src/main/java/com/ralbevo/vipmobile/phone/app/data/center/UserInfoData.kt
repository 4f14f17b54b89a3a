/*
 * User profile with names, avatar URL, current and base levels (both 0 by default) and a
 * year-report flag.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class UserInfoData
{

    var ChineseName: String? = null

    var EnglishName: String? = null

    var HeadImgUrl: String? = null

    var NowLevel = 0 //当前等级

    var OriginalLevel= 0 //基础等级

    var showYearReport:Boolean = false //是否展示年度报告
}
