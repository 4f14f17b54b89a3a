/*
 * Handles callbacks from the push SDK's intent service and hands the useful results to the
 * PushManager singleton. When the SDK reports a client id, it is forwarded for token registration.
 * When a transmitted message arrives, its payload is parsed as a JSON object, each top-level key
 * is copied into a Bundle as a string, and the Bundle is passed to PushManager to build a
 * notification. The other callbacks only log, and the class keeps no state of its own.
 */
package com.selmelia.getuilibrary.service;

import android.content.Context;
import android.os.Bundle;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.selmelia.getuilibrary.PushManager;
import com.ralbevo.androidcore.utils.TraceLog;

import java.util.Iterator;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int spid) {
        TraceLog.i("onReceiveServicePid is " + spid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        TraceLog.i("onReceiveClientId is " + clientid);
        // The id is forwarded each time the SDK reports it; there is no check for a repeated
        // value.
        PushManager.getInstance().registerClientToken(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();


        try {
            // The bytes are decoded with the platform default charset. A null payload, or text
            // that is not a JSON object, throws here, and the catch block logs the message ids
            // without showing a notification.
            JSONObject jsonObj = new JSONObject(new String(payload));
            Iterator<?> it = jsonObj.keys();
            TraceLog.i(" content= " + jsonObj.toString());

            Bundle bundle = new Bundle();
            while (it.hasNext()) {
                String key = (String) it.next();
                // getString turns non-string values into text, so the Bundle holds only strings:
                // for example, {"title":"Hi","count":3} gives title="Hi" and count="3".
                TraceLog.i("onReceiveMessageData ->  Key: " + key + "; value: " + jsonObj.getString(key));

                bundle.putString(key, jsonObj.getString(key));
            }
            // This runs only after every key has been copied; if any step above throws, no
            // notification is shown.
            PushManager.getInstance().showNotification(context, bundle);

            TraceLog.i("onReceiveMessageData ->  appid = " + appid + ",taskid= " + taskid + ",messageid= " + messageid + ",cid= " + cid + ",pkg= " + pkg);
        } catch (Exception e) {
            // The ids are logged again on failure so that a payload that failed can be matched to
            // its push task.
            TraceLog.i("onReceiveMessageData exception ->  appid = " + appid + ",taskid= " + taskid + ",messageid= " + messageid + ",cid= " + cid + ",pkg= " + pkg);
            e.printStackTrace();
        }


    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        TraceLog.i("onReceiveOnlineState");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        TraceLog.i("onReceiveCommandResult");
    }
}
