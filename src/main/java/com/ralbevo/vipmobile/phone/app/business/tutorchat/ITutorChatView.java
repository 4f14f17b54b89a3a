package com.ralbevo.vipmobile.phone.app.business.tutorchat;

/** A screen that shows the count of unread tutor chat messages. */
public interface ITutorChatView {
    void updateTutorChatMsg(int unReadMsgCount);
}
