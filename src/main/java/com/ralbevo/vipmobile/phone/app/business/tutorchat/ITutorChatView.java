package com.ralbevo.vipmobile.phone.app.business.tutorchat;

/**
 * Shows how many tutor-chat messages are unread.
 */
public interface ITutorChatView {
    void updateTutorChatMsg(int unReadMsgCount);
}
