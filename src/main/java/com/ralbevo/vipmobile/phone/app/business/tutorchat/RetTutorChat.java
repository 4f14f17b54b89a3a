package com.ralbevo.vipmobile.phone.app.business.tutorchat;

import com.ralbevo.androidcore.apisdk.http.GreenDayEntry;
import com.ralbevo.vipmobile.phone.app.data.GreenDayBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * GreenDay: unread tutor-chat messages; Data is the count.
 */
public interface RetTutorChat {

    @POST("TutorChat/GetUnReadMsgCount")
    Call<UnReadMsgData> getUnReadMsgCount(@Body GreenDayBody body);

    class UnReadMsgData extends GreenDayEntry {
        public int Data;
    }
}
