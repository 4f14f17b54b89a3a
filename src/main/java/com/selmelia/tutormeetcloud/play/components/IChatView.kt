/*
 * Sink for chat messages: append a batch or clear the list.
 */
package com.selmelia.tutormeetcloud.play.components

import com.selmelia.tutormeetplussdk.data.ChatMessage

interface IChatView {

    fun onChatMessage(messages: List<ChatMessage>?)

    fun clearChats()
}
