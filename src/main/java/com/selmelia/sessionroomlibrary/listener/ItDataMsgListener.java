/*
 * The IT help dialog's two outgoing calls, shaped like Connection's sendTalkToIT and
 * sendHelpMsgData.
 */
package com.selmelia.sessionroomlibrary.listener;

/**
 * What the IT help dialog sends through its host: typed text, or a preset help request (its id
 * and English text).
 */
public interface ItDataMsgListener {
    void sendITMsg(String msg);

    void sendHelpMsgData(int helpFlag, String msgid);
}
