/*
 * Response entry whose JSON "Data" object carries a user's token, client serial number, profile
 * fields, head icon and a set of boolean flags.
 */
package com.selmelia.business.databean.login

import com.google.gson.annotations.SerializedName
import com.ralbevo.androidcore.apisdk.http.GreenDayEntry

class UserDataBean : GreenDayEntry() {

    /**
     * Maps the capitalized JSON key "Data" onto this lowercase property, which stays null when the
     * response has no such key.
     */
    @SerializedName("Data")
    var data: UserDataBean.Data? = null

    class Data {
        var token: String? = null
        var clientSn: String? = null
        var identity: Int = 0
        var cname: String? = null
        var customerId: Long = 0
        var account: String? = null
        var encryptedClientSn: String? = null
        var brandId: Int = 0
        var bookingDemo: Boolean = false
        var normalMathClassType: Boolean = false
        var normalEnglishClassType: Boolean = false
        var oxfordEnglishClassType: Boolean = false
        var englishName: String? = null
        var headIconInfo: UserDataBean.HeadIconInfo? = null
        var mathLevelTestComplete: Boolean = false
        var englishLevelTestComplete: Boolean = false
        var englishDcgsTestComplete: Boolean = false
        var mathDcgsTestComplete: Boolean = false
        var mgmInvitee: Boolean = false
        var englishLevel: Int = 0
        /**
         * Starts at 4 rather than zero, and keeps that value whenever the response omits the
         * field, because Gson fills the fields of an object made by its no-argument constructor.
         */
        var clientStatus: Int = 4
    }

    class HeadIconInfo {
        var headIconId: Int = 0
        var headIcon: String = ""
    }

}
