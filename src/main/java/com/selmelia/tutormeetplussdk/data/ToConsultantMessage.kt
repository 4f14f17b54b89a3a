/*
 * Mutable message record; @JvmField makes its fields plain public Java fields, starting at 0 and
 * "".
 */
package com.selmelia.tutormeetplussdk.data

import kotlin.jvm.JvmField

class ToConsultantMessage{
    @JvmField
    var msg_id = 0
    @JvmField
    var sender = ""
    @JvmField
    var name = ""
}
