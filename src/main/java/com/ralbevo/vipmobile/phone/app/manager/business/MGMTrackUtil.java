/*
 * Sends one user-behaviour tracking event for a story-book dub resource and provides helpers to
 * build and attach an event id. trackMGM fills a request body with the client sn, brand id, event
 * id and resource title plus fixed values. It then initializes MGMRetrofitManager with the
 * application context so its service can be built. The call is wrapped through the shared
 * RetrofitManager and enqueued, and success and failure are only logged.
 */
package com.ralbevo.vipmobile.phone.app.manager.business;

import android.content.Context;

import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubMGMTrackBody;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubMGMTrackData;
import com.ralbevo.vipmobile.phone.app.manager.MGMRetrofitManager;
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetDub;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户埋点工具类
 */

public class MGMTrackUtil {

    /**
     * Fire-and-forget: nothing is returned or reported to the caller, whatever the server answers.
     */
    public static void trackMGM(Context context, String eventId, String title) {
        StoryBookDubMGMTrackBody storyBookDubMGMTrackBody = new StoryBookDubMGMTrackBody();
        storyBookDubMGMTrackBody.setClientSn(UserDataUtils.getClientSn());
        storyBookDubMGMTrackBody.setBrandId(UserInfoTool.getBrandId());
        storyBookDubMGMTrackBody.setSubjectId(1001);
        storyBookDubMGMTrackBody.setEventId(eventId);
        storyBookDubMGMTrackBody.setFromwhere("androidPhone");
        storyBookDubMGMTrackBody.setSourceType(2);
        storyBookDubMGMTrackBody.setSourceResourceType(1);
        storyBookDubMGMTrackBody.setSourceName(title);//资源的name
        // Must come before getService, whose client build throws if no context is stored; passing
        // the application context keeps the singleton from holding an activity.
        MGMRetrofitManager.getInstance().initManager(context.getApplicationContext());
        RetrofitCall<StoryBookDubMGMTrackData> storyBookDubMGMTrackDataRetrofitCall =
                RetrofitManager.getInstance().getPackageCall(
                MGMRetrofitManager.getInstance().getService(RetDub.class).trackMGM(storyBookDubMGMTrackBody));
        storyBookDubMGMTrackDataRetrofitCall.enqueue(new RetrofitCallBack<StoryBookDubMGMTrackData>() {
            @Override
            public void onTaskDone(Call<StoryBookDubMGMTrackData> call, Response<StoryBookDubMGMTrackData> response) {
                TraceLog.i();
            }

            @Override
            public void onTaskError(Call<StoryBookDubMGMTrackData> call, Entry.Status status) {
                TraceLog.i();
            }
        });
    }

    /**
     * 用户行为的eventId使用（ClientSn+currentTimeMillis 拼接）
     */
    public static String getMGMEventId() {
        // Plain concatenation with no separator: a client sn of abc at time 123 gives abc123.
        return UserDataUtils.getClientSn() + System.currentTimeMillis();
    }

    /**
     * 返回链接需拼接的eventId参数
     */
    public static String appendEventId(String url ,String eventId) {
        // Returns only the parameter, not the URL, so the caller must append it. For example, url
        // a?x=1 with id e1 gives &eventId=e1, and url a gives ?eventId=e1.
        if (url.contains("?")) {
            return  "&eventId=" + eventId;
        } else {
            return "?eventId=" + eventId;
        }
    }
}
