/*
 * Callbacks the room uses to feed the chat dialog: add one message, replace the list, clear it, or
 * turn typing on or off.
 */
package com.selmelia.sessionroomlibrary.listener;

import com.selmelia.sessionroommodule.Utils;

import java.util.ArrayList;

/**
 * Chat messages the room hands to the chat dialog.
 */
public interface ChatDataListener {
    void addData(Utils.ChatMessage chatMessage);

    void setData(ArrayList<Utils.ChatMessage> chatMessages);

    void clearData();

    void couldInput(boolean isAllow);
}
