/*
 * Logs in to TutorMeet for a class entered through EnterTask. The constructor sets no URL, so
 * setParams must run before the request: it builds the URL from the init data's WEB_AUTH_HOST and
 * takes the session fields from the EnterData class info, including the comp statuses that
 * EnterTask split apart. dataHandler parses the reply into TutorMeetLoginData and reports failed
 * status codes and parse errors to BugReportManager.
 */
package com.obleno.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.EnterDataBase;
import com.obleno.common.data.TutorMeetInitData;
import com.obleno.common.data.TutorMeetLoginData;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;

/**
 * TutorMeet登录Task<br>
 */
public class TutorMeetLoginTask extends HttpConnectTask {
    public String TAG = "TutorMeetLoginTask";


    public TutorMeetLoginTask(Context context) {
        super(context);
        setMethod(2);
    }

    /**
     * @param  parentsSn 家长sn 可空
     */
    public void setParams(EnterDataBase.EnterData enterData,TutorMeetInitData initData,String parentsSn) {
        // initData must be non-null and enterData must carry class info, otherwise this method
        // throws partway through adding parameters.
        setUrl("http://" + initData.WEB_AUTH_HOST + "/tutormeetweb/login.do");
        addParams("action", "tutormeetLogin");
        addParams("session_sn", enterData.getClassInfo().getSessionSn());
        addParams("session_room_id", enterData.getClassInfo().getSessionRoomId());
        addParams("session_room_rand_str", enterData.getClassInfo().getRandStr());
        // A null or empty status is left out rather than sent blank.
        if(!TextUtils.isEmpty(enterData.getClassInfo().getCompStatus())) {
            addParams("comp_status", enterData.getClassInfo().getCompStatus());
        }
        if(!TextUtils.isEmpty(enterData.getClassInfo().getUserCompStatus())) {
            addParams("user_comp_status", enterData.getClassInfo().getUserCompStatus());
        }
        // 有家长sn时以家长身份登录，学生作为子账号传入
        if (TextUtils.isEmpty(parentsSn)) {
            addParams("user_sn", enterData.getClassInfo().getClientSn());
            addParams("class_type", enterData.getClassInfo().getClassType());
        } else {
            // For example, parentsSn "P1" sends user_sn "P1", class_type "48" and the student's sn
            // as child_user_sn. child_comp_status is sent here even when the user comp status is
            // empty.
            addParams("user_sn", parentsSn);
            addParams("class_type", "48");
            addParams("child_user_sn",enterData.getClassInfo().getClientSn());
            addParams("child_comp_status",enterData.getClassInfo().getUserCompStatus());
        }
    }

    @Override
    public Object dataHandler(Object json) {
        try {
            Gson gsonList = new Gson();
            // A failure status is reported with the URL and the query string, yet the body is
            // still parsed and returned.
            if (statusCode != null && !statusCode.isSuccess()) {   //请求失败时记入bugreport
                String returnStr = gsonList.toJson(statusCode);
                BugReportManager.getsInstance().reportIssue(" TutorMeetLoginTask " + url + paramsToGetString() + returnStr);
            }
            TutorMeetLoginData loginData = gsonList.fromJson(json.toString(), TutorMeetLoginData.class);
            return loginData;
        } catch (Exception e) {
            BugReportManager.getsInstance().reportIssue(e);
            TraceLog.e("Enter parser error:" + e);
            return null;
        }
    }
}
