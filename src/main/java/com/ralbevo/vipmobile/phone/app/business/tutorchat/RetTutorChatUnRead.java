package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** GreenDay: count of unread tutor chat messages (Data) of the body's ClientSn. */
public interface RetTutorChatUnRead {
    @POST("TutorChat/GetUnReadMsgCount")
    Call<UnReadData> getUnReadMsgCount(@Body GreenDayBody body);

    class UnReadData extends GreenDayEntry {
        private int Data;

        public int getData() {
            return Data;
        }
    }
}
