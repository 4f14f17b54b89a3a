package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

public interface ITutorChatMsgPresenter {
    /**
     * Asks for the unread tutor-chat message count of the client in the body.
     */
    void requestChatUnReadMsg(GreenDayBody body);
}
