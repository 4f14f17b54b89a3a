/*
 * The chat dialog's two outgoing calls, shaped like Connection's sendMessage and
 * sendTalkToConsultant.
 */
package com.selmelia.sessionroomlibrary.listener;

/**
 * What the chat dialog sends through its host: typed text, or a preset phrase to the consultant
 * (its id and English text).
 */
public interface SendDataMsgListener {
    void sendMsg(String msg);

    void sendTalkToConsultant(String userSn, String msg);
}
