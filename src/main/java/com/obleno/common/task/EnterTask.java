/*
 * Requests entry to a class session and normalizes the class info that comes back. setParams
 * builds the query from the given client, session and language, plus the brand id and token from
 * UserTransferTool, adding identity and the invitee record only when present. dataHandler parses
 * the body into EnterData, splits the combined comp status, and files a bug report when the
 * inherited status code shows failure. TutorMeetLoginTask.setParams later reads its session and
 * status fields from the returned EnterData.
 */
package com.obleno.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tutormobile.connect.HttpConnectTask;
import com.obleno.common.data.ClassInfoData;
import com.obleno.common.data.EnterDataBase;
import com.ralbevo.androidcore.bugreport.BugReportManager;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.core.databean.UserTransferTool;

public class EnterTask extends HttpConnectTask {

    public String TAG = "Enter";
    EnterDataBase.EnterData enterData;
    private Context con;

    public EnterTask(Context context) {
        super(context);
        con = context;
        setUrl(setting.getApiHost() + "session/2/enter");

    }

    /**
     * @param clientSn          发起进课堂用户的sn
     * @param sessionSn         进课堂的课节sn
     * @param inviteeRecordSn   可为null，为null时不传
     * @param lang              语言代码
     */
    public void setParams(String clientSn, String sessionSn, String inviteeRecordSn, String lang) {
        addParams("clientSn", clientSn);
        addParams("sessionSn", sessionSn);
        addParams("brandId", UserTransferTool.getTransferData().getBrandId());
        // Identity is sent only when positive, so a zero or negative value leaves the parameter
        // out.
        if (UserTransferTool.getTransferData().getIdentity() > 0) {
            addParams("identity", Integer.toString(UserTransferTool.getTransferData().getIdentity()));
        }
        if (inviteeRecordSn != null) {
            addParams("inviteeRecordSn", inviteeRecordSn);
        }
        addParams("token", UserTransferTool.getTransferData().getToken());
        addParams("lang", lang);
    }

    @Override
    public Object dataHandler(Object json) {
        try {
            Gson gsonList = new Gson();
            enterData = gsonList.fromJson(json.toString(), EnterDataBase.EnterData.class);
            // compStatus 形如 "课程状态-用户状态"，拆分后分别保存
            if(enterData.getClassInfo()!= null && !TextUtils.isEmpty(enterData.getClassInfo().getCompStatus())){
                ClassInfoData classInfoData = enterData.getClassInfo();
                // For example "3-1" becomes compStatus "3" and userCompStatus "1". With no dash
                // the whole string stays as compStatus and userCompStatus is not touched.
                String[] comp_status = enterData.getClassInfo().getCompStatus().split("-");
                if(comp_status.length > 0){
                    classInfoData.setCompStatus(comp_status[0]);
                }
                if(comp_status.length > 1){
                    classInfoData.setUserCompStatus(comp_status[1]);
                }
            }
            // The report carries the URL, the query string and the serialized status code, and the
            // parsed EnterData is still returned afterwards.
            if (statusCode != null && !statusCode.isSuccess()) {   //请求失败时记入bugreport
                String returnStr = gsonList.toJson(statusCode);
                BugReportManager.getsInstance().reportIssue(" EnterTask " + url + paramsToGetString() + returnStr);
            }

            return enterData;
        } catch (Exception e) {
            // A parse error or a null json is only logged, and the caller gets null.
            TraceLog.e("Enter parser error:" + e);
            return null;
        }
    }
}
