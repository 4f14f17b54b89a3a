/*
 * Holds one private chat room message as public mutable Java fields, each defaulting to zero or an
 * empty string.
 */
package com.selmelia.tutormeetplussdk.data

//聊天room私訊資料
class PrivateChatMessage {
    //message id
    @JvmField
    var msg_id: Int = 0

    //sender的identity(erole)
    @JvmField
    var role: Int = 0

    @JvmField
    var sender: String = ""

    //sender的name
    @JvmField
    var name: String = ""

    @JvmField
    var msg: String = ""
}
