/*
 * Callbacks a chat panel receives: new messages, silence state and clearing.
 */
package com.ralbevo.tutormeetplus.play.components

import com.selmelia.siena.wrapper.struct.ChatMessage

interface IChatView {
    fun onChatMessage(messages:List<ChatMessage>?)

    fun onChatSilence(chatSilence:Boolean)

    fun clearChats()
}
