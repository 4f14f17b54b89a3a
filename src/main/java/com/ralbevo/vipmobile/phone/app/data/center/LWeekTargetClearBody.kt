/*
 * Request body pairing a nullable clientSn with a nullable type that starts at 0.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTargetClearBody {

    var clientSn: String? = null

    var type: Int? = 0
}
