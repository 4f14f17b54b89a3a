/*
 * A response Entry whose data field carries one nullable string.
 */
package com.ralbevo.vipmobile.phone.app.data.clockin

import com.ralbevo.androidcore.apisdk.http.Entry

class HowClockinData : Entry() {
    var data: String? = null
}
