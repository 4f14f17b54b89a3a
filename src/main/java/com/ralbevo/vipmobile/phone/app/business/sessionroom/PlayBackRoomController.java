/*
 * Opens a recorded session for playback. startRecord sends a video-URL request and copies the
 * session details into fields, and the shared callback chooses a player by the reply's
 * videoSource. Source 1 parses TutorMeet class info and launches TutorSessionRoomActivity with
 * ConnectionParams built from it plus the stored details. Source 3 parses TutorMeetPlusData and
 * opens the TutorMeet Plus 2 video screen with its user id, whatever its version. The activity
 * field ties these steps together: destory nulls it and cancels the pending call, and callbacks
 * that still arrive then do nothing.
 */
package com.ralbevo.vipmobile.phone.app.business.sessionroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selmelia.business.module.startup.StartUtils;
import com.selmelia.sessionroommodule.ConnectionParams;
import com.obleno.common.data.TutorMeetInitData;
import com.obleno.common.data.VideoDetailData;
import com.obleno.common.data.VideoInfoData;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.base.MobileApplication;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.tutormeetplus.TutorMeetData;
import com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeet.RetTutorMeetInit;
import com.ralbevo.vipmobile.phone.app.model.retrofit.tutormeetplus.RetGetVideoUrl;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PlayBackRoomController {
    /**
     * videoSource values in the reply: 1 routes to TutorMeet playback, 3 to TutorMeet Plus.
     */
    private static final int TUTTORMEET_VIDEO_SOURCE = 1;
    private static final int TUTTORMEETPLUS_VIDEO_SOURCE = 3;

    private BaseActivity activity;
    private String consultantNameText;
    private String classStartTime;
    private String sessionSn;
    private String materialSn;
    private int sessionType;
    /**
     * Both are set by the callback just before the enter method that reads them is called.
     */
    private TutorMeetPlusData mTutorMeetplusData;
    private TutorMeetData videoInfo;

    public PlayBackRoomController(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is nulled first, so a callback that still runs skips all work; then the pending
     * URL request is cancelled by its call id.
     */
    public void destory() {
        TraceLog.i();
        activity = null;
        if(call!=null){
            RetrofitManager.getInstance().cancelCall(
                    call.callId);
        }
    }

    /**
     * The latest video-URL request, kept so destory can cancel it; each startRecord replaces it.
     */
    private RetrofitCall<JSONObject> call;

    public void startRecord(VideoInfoData videoInfoData) {
        TraceLog.i();


        // The request carries the session serial, the video resource as a string and the app's API
        // language; it is only sent by enqueue below.
        call = RetrofitManager.getInstance().getPackageCall(RetrofitManager
                .getInstance().getScalarsService(RetGetVideoUrl.class).getVideoUrl(videoInfoData.getSessionSn(), String.valueOf(videoInfoData.getVideoResource()), MobileApplication.getInstance().getIGainInfo().getMobApiLanguage()));

        TraceLog.i();
        // The details are copied before sending because the callback has no other access to
        // videoInfoData; the playback launch reads them.
        consultantNameText = videoInfoData.getConsultantName();
        classStartTime = videoInfoData.getClassStartTime();
        sessionSn = videoInfoData.getSessionSn();
        materialSn = videoInfoData.getMaterialSn();
        sessionType = videoInfoData.getSessionType();
        call.enqueue(callBack);
        // Both callback branches call dismissLoadingDialog when the activity is still set.
        activity.showProgress();
    }


    /**
     * One instance serves every startRecord call; a missing data object or a JSONException only
     * closes the dialog and logs.
     */
    private RetrofitCallBack<JSONObject> callBack = new RetrofitCallBack<JSONObject>() {
        @Override
        public void onTaskDone(Call<JSONObject> call,
                               Response<JSONObject> response) {
            TraceLog.i();
            if (activity != null) {
                activity.dismissLoadingDialog();
                Gson gson = new Gson();
                JSONObject jo = response.body();
                try {
                    // The payload sits under data; its videoInfo member is read as a string and
                    // parsed with Gson into the type that matches the source.
                    JSONObject videoInfo = jo.optJSONObject("data");
                    if (videoInfo == null) {
                        TraceLog.e("jo.optJSONObject(\"data\") is null");
                        return;
                    }
                    int videoSource = videoInfo.optInt("videoSource");
                    switch (videoSource) {
                        case TUTTORMEET_VIDEO_SOURCE:

                            TutorMeetData tutorMeetVideo = gson.fromJson(videoInfo.getString("videoInfo"), TutorMeetData.class);
                            // Playback starts only when classInfo is present, since
                            // enterTutorMeetPlayBack reads it throughout.
                            if (tutorMeetVideo != null && tutorMeetVideo.getClassInfo() != null) {
                                PlayBackRoomController.this.videoInfo = tutorMeetVideo;
                                enterTutorMeetPlayBack();
                            }
                            break;
                            case TUTTORMEETPLUS_VIDEO_SOURCE:
                                mTutorMeetplusData = gson.fromJson(videoInfo.getString("videoInfo"), TutorMeetPlusData.class);
                            if (mTutorMeetplusData != null && mTutorMeetplusData.getClassInfo() != null) {
                                // Version 2 goes straight to the TM2 playback, and every other
                                // version reaches it through enterTutorPlusPlayBack, so both lead
                                // to the same screen.
                                if(mTutorMeetplusData.getClassInfo().getTutormeetVersion()==2) {
                                    enterTutorMeetPlayBack2();
                                }else {
                                    enterTutorPlusPlayBack();
                                }
                            }
                            default:
                                break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTaskError(Call<JSONObject> call, Entry.Status status) {
            TraceLog.i();
            if (activity != null) {
                activity.dismissLoadingDialog();
                // On error the progress dialog closes and the status is shown instead of a player.
                activity.showErrorCode(status);
            }
        }
    };


    /**
     * 进入回放tutormeetplus
     */
    private void enterTutorPlusPlayBack() {
        TraceLog.i();

        // The v1 TutorMeetPlus playback is left out; its recordings open in the TM2 playback.
        enterTutorMeetPlayBack2();
    }

    /**
     * 连接一次tutormeet
     */
    private void tutorMeetInit(final VideoDetailData videoDetailData) {
        // Sends a TutorMeet init request only when the tracked start data has a TutorMeet host;
        // both callbacks only log.
        TraceLog.i();
        String topicUrl = StartUtils.Companion.getTrackStartData().getTutormeetHost();
        if (!TextUtils.isEmpty(topicUrl)) {
            RetrofitCall<TutorMeetInitData> appcall = RetrofitManager.getInstance().getPackageCall
                    (RetrofitManager.getInstance().getService(RetTutorMeetInit.class).getTutorMeet());
            appcall.enqueue(new RetrofitCallBack<TutorMeetInitData>() {
                @Override
                public void onTaskDone(Call<TutorMeetInitData> call,
                                       Response<TutorMeetInitData> response) {
                    TraceLog.i();
                }

                @Override
                public void onTaskError(Call<TutorMeetInitData> call,
                                        Entry.Status status) {
                    TraceLog.e();
                }
            });
        }
    }

    private void enterTutorMeetPlayBack() {
        TraceLog.i();


        ConnectionParams params = new ConnectionParams();

        // Any exception while filling params is printed, and the launch below still goes ahead
        // with whatever fields were set by then.
        try {
            TraceLog.d(" materialSn = " + materialSn + " videoDetailData.materialUrl = " + videoInfo.getClassInfo().getMaterialSn());

            // The class info's material serial replaces the one from VideoInfoData only when it is
            // non-empty.
            if (!TextUtils.isEmpty(videoInfo.getClassInfo().getMaterialSn())) {
                materialSn = videoInfo.getClassInfo().getMaterialSn();
            }
            // These two values are fixed for playback and do not come from the reply.
            params.clockStartMin = 30;
            params.serverUrl = videoInfo.getClassInfo().getServer();
            params.sessionSn = sessionSn;
            // The room id comes from the file name; see getSessionRoomId.
            params.sessionRoomId = getSessionRoomId(videoInfo.getClassInfo().getFileName());
            params.userType = 0;
            params.userSn = UserTransferTool.getTransferData().getClientSn();
            params.compStatus = videoInfo.getClassInfo().getCompStatus();
            params.materialSn = materialSn;
            params.fileName = videoInfo.getClassInfo().getFileName();
            params.lobbySession = SessionUtils.isLobbySession(sessionType);
            params.origServerIP = videoInfo.getClassInfo().getOrigServerIP();
            params.origInternalServerIP = videoInfo.getClassInfo().getOrigInternalServerIP();
            params.internalServer = videoInfo.getClassInfo().getInternalServerIP();
            params.proxyServer = videoInfo.getClassInfo().getProxyExternalServerIP();

            String host = videoInfo.getClassInfo().getWebHostName();
            host = host.replace("https://", "").replace("http://", "");
            params.webHostName = host;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Hosts come from the class info, the API host from TutorConnectionUtils, and the server
        // URL from params as it was set above.
        TutorSessionRoomActivity.startPlayBackActivity(activity, params, classStartTime, consultantNameText, videoInfo.getClassInfo().getTutorConsoleHost(),
                TutorConnectionUtils.getMobapiHost(activity), videoInfo.getClassInfo().getTutorSessionHost(),
                videoInfo.getClassInfo().getMaterialHost(), params.serverUrl,MobileApplication.getInstance().getIGainInfo().getMobApiLanguage());
    }


    private void enterTutorMeetPlayBack2(){

        TraceLog.i();

        // The class info's userId is passed as the session value the TM2 video screen opens.
        String sessionSn = mTutorMeetplusData.getClassInfo().getUserId();
        ActivityJumpProxy.jumpTutorMeetPlus2Video(this.activity, sessionSn);
    }

    /**
     * The room id is the third "_"-separated part of the file name.
     */
    private String getSessionRoomId(String fileName) {
        // A name without "_" yields null; e.g. x_y_z_w yields z, and a name with only two parts
        // such as a_b makes index 2 out of range and throws.
        String room = null;
        if (fileName.contains("_")) {
            String[] sessionno = fileName.split("_");
            room = sessionno[2];
        }
        TraceLog.d("getSessionRoomId room" + room);
        return room;
    }

    /**
     * TutorMeetPlus回放的videoInfo
     */
    static class TutorMeetPlusData {
        /**
         * Gson fills these private fields by name from the videoInfo JSON, so field names must
         * match its keys.
         */
        private ClassInfo classInfo;

        ClassInfo getClassInfo() {
            return classInfo;
        }

        static class ClassInfo {
            private String userId;
            private int tutormeetVersion;

            String getUserId() {
                return userId;
            }

            int getTutormeetVersion() {
                return tutormeetVersion;
            }
        }
    }
}
