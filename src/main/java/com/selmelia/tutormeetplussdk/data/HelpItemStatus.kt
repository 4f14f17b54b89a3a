/*
 * Carries three Int fields and a message string, all mutable and compared by value.
 */
package com.selmelia.tutormeetplussdk.data

data class HelpItemStatus(
    var helpSN: Int,
    var itemCode: Int,
    var msg: String,
    var status: Int
)
