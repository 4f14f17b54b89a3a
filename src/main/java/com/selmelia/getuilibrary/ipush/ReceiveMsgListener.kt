/*
 * Callback for receiving a pushed pass-through message as plain text.
 */
package com.selmelia.getuilibrary.ipush

/**
 * 监听Push消息(透传)的返回
 */
interface ReceiveMsgListener {
    fun reveiveMsg(message: String)
}
