/*
 * Single callback that hands each new IT desk message to the IT help dialog.
 */
package com.selmelia.sessionroomlibrary.listener;

import com.selmelia.sessionroommodule.Utils;

/**
 * Answers of the IT desk handed to the IT help dialog.
 */
public interface ITDataListener {
    void addItMsg(Utils.ChatMessage chatMessage);
}
