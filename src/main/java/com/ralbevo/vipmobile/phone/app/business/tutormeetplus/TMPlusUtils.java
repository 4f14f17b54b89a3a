/*
 * Queries the class type of one session through a Retrofit service and reports a yes-or-no answer
 * to the listener asynchronously. The request is enqueued before the method returns, and the
 * returned RetrofitCall lets the caller keep hold of it. Every completion path, including errors
 * and missing data, ends in exactly one listener callback.
 */
package com.ralbevo.vipmobile.phone.app.business.tutormeetplus;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.TMPlusSessionClassData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeetplus.RetGetIsTMPlusClass;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Desc: tmPlus 工具类
 */
public class TMPlusUtils {

    /**
     * With no listener, null is returned and no request is made, since the result would have
     * nowhere to go.
     */
    public static RetrofitCall<TMPlusSessionClassData> getTmPlusSessionClass(String sessionSN, String sessionStartTime, final OnTMPlusListener onTMPlusListener) {
        if (onTMPlusListener == null) {
            return null;
        }
        RetGetIsTMPlusClass retGetIsTMPlusClass = RetrofitManager.getInstance().getGreenDayService(RetGetIsTMPlusClass.class);
        Call<TMPlusSessionClassData> call = retGetIsTMPlusClass.getSessionTmPlusClassType(sessionSN, sessionStartTime);
        RetrofitCall<TMPlusSessionClassData> retrofitCall = RetrofitManager.getInstance().getPackageCall(call);
        retrofitCall.enqueue(new RetrofitCallBack<TMPlusSessionClassData>() {
            @Override
            public void onTaskDone(Call<TMPlusSessionClassData> call, Response<TMPlusSessionClassData> response) {
                if (response != null) {
                    TMPlusSessionClassData plusSessionClassData = response.body();
                    if (plusSessionClassData.getData() != null) {
                        // Only an inner value other than 1 counts as a TMPlus class: a value of 2
                        // reports true, while 1 reports false.
                        if (plusSessionClassData.getData().getData() != 1) {//1普通课
                            onTMPlusListener.onTMPlusSessionStatus(true);
                            return;
                        } else {
                            onTMPlusListener.onTMPlusSessionStatus(false);
                            return;
                        }
                    }
                }
                // Reached when the response or its inner data is null, so missing data is answered
                // with false instead of no callback.
                onTMPlusListener.onTMPlusSessionStatus(false);
            }

            @Override
            public void onTaskError(Call<TMPlusSessionClassData> call, Entry.Status error) {
                // Request failures also report false, so callers always get an answer.
                onTMPlusListener.onTMPlusSessionStatus(false);
            }
        });
        return retrofitCall;
    }

    public interface OnTMPlusListener {
        void onTMPlusSessionStatus(boolean isTMPlusSessionClass);
    }

}
