/*
 * Request body for learn goals carrying token, brandId, types and clientSn.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LearnGoalsBody {

    var token: String? = null

    var brandId: Int = 0

    var types: String? = null

    var clientSn: String? = null
}
