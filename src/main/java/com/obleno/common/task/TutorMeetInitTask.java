/*
 * Fetches the TutorMeet init configuration file from the TutorMeet host and parses it into
 * TutorMeetInitData. Its WEB_AUTH_HOST field is what TutorMeetLoginTask uses to build its login
 * URL.
 */
package com.obleno.common.task;

import android.content.Context;

import com.google.gson.Gson;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.TutorMeetInitData;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;

/**
 * TutormeetInit拉取Task<br>
 */
public class TutorMeetInitTask extends HttpConnectTask {
    public String TAG = "TutorMeetLoginTask";


    public TutorMeetInitTask(Context context) {
        super(context);
        setUrl(setting.getTutormeetHost() + "/tutormeet/config/tutormeet_init.txt");
        setMethod(1);
    }

    @Override
    public Object dataHandler(Object json) {
        try {
            Gson gsonList = new Gson();
            // A failure status is reported with the URL, the query string and the serialized
            // status code, but the body is still parsed and its result returned.
            if (statusCode != null && !statusCode.isSuccess()) {   //请求失败时记入bugreport
                String returnStr = gsonList.toJson(statusCode);
                BugReportManager.getsInstance().reportIssue(" EnterTask " + url + paramsToGetString() + returnStr);
            }
            TutorMeetInitData loginData = gsonList.fromJson(json.toString(), TutorMeetInitData.class);
            return loginData;
        } catch (Exception e) {
            // Parse errors go both to the bug report and to the log, and the caller receives null.
            BugReportManager.getsInstance().reportIssue(e);
            TraceLog.e("Enter parser error:" + e);
            return null;
        }
    }
}
