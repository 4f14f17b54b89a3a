/*
 * Holds one chat message with sender, role, type code and timestamp.
 */
package com.selmelia.tutormeetplussdk.data

data class ChatMessage(
    var sender : String,
    var name : String,
    var role : Int,
    var msg : String,
    var msg_type : Int,
    var timestamp : Long
)
