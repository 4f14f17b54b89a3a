/*
 * Room callbacks for chat: one new public message, the history list, one IT desk message, and the
 * server's confirmation of a help request.
 */
package com.selmelia.sessionroommodule;

import java.util.ArrayList;

/**
 * Chat from the room: messages to everyone, the history on entering, and the IT desk's answers.
 */
public interface ChatListener {
    void chatChange(Utils.ChatMessage chatMessage);

    void chatHistory(ArrayList<Utils.ChatMessage> chatMessages);

    void chatChangeFromIT(Utils.ChatMessage chatMessage);

    void helpMsgConfirmFromSrvr(String msgId, String helpTime, int helpFlag);
}
