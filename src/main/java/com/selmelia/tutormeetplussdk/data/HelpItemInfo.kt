/*
 * Pairs a numeric id with a name in a mutable, value-compared data class.
 */
package com.selmelia.tutormeetplussdk.data

data class HelpItemInfo(
    var helpId: Int,
    var helpName: String
)
