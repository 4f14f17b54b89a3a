/*
 * Holds dub scoring fields. Brand, clientSn and token are read once at construction, platform and
 * device start at fixed codes, and toString joins every field into a JSON-like string.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

import com.selmelia.business.module.login.UserDataUtils
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool

class StoryBookDubBody {
    var brand: Int = UserInfoTool.getBrandId()
    var clientSn: String = UserDataUtils.getClientSn()

    var platform = 2//2-代表app来源
    var device = 1//1-代表安卓设备来源

    var bookSn: String? = null
    var pageIndex: Int = 0
    var totalScore: Int = 0
    var pronounce: Int = 0
    var fluency: Int = 0
    /**
     * Unlike the other scores it starts null, not zero, and toString then prints it as null.
     */
    var complete: Int? = null
    var token: String = UserDataUtils.getToken()
    var sign: String? = null

    override fun toString(): String {
        // Values are joined without escaping, and only token and sign get quotes. A null sign
        // gives "sign":"null", and a clientSn of a1 gives "clientSn":a1.
        return "{" +
                "\"brand\":" + brand +
                ",\"clientSn\":" + clientSn +
                ",\"platform\":" + platform +
                ",\"device\":" + device +
                ",\"bookSn\":" + bookSn +
                ",\"pageIndex\":" + pageIndex +
                ",\"totalScore\":" + totalScore +
                ",\"pronounce\":" + pronounce +
                ",\"fluency\":" + fluency +
                ",\"complete\":" + complete +
                ",\"token\":\"" + token + "\"" +
                ",\"sign\":\"" + sign + "\"" +
                "}"
    }

}
