/*
 * Holds BookSn ids to unlock; Brand and ClientSn are read from login helpers when constructed.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool

class UnLockBody {
    lateinit var BookSn: IntArray// 圖書id
    var Brand: Int = UserInfoTool.getBrandId()// 品牌id
    var ClientSn: String = UserDataUtils.getClientSn()// client_sn
}
