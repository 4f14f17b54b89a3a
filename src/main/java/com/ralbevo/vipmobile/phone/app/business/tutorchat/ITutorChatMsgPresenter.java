package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

public interface ITutorChatMsgPresenter {
    /** Asks the count of unread tutor chat messages of body's client; the answer goes to the view. */
    void requestChatUnReadMsg(GreenDayBody body);
}
