/*
 * Receives broadcasts from the Getui push SDK and acts on the integer "action" extra. A message
 * action turns the JSON payload into string extras and rebroadcasts them inside the app under the
 * action "<PACKAGE meta-data>.PUSH_RECEIVER". A client-id action registers the id with the push
 * server when it differs from the stored one. This receiver is also the TaskListener for that
 * registration, so onTaskSuccess and onTaskFailed rely on the token and isUpdateChannel fields
 * that onReceive set earlier on the same instance, and they save the outcome through PushSetting.
 */
package com.selmelia.pushserverlibrary.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.selmelia.pushserverlibrary.PushServerApi;
import com.selmelia.pushserverlibrary.PushServerTool;
import com.selmelia.pushserverlibrary.base.PushSetting;
import com.selmelia.pushserverlibrary.common.data.PushRegisterResultData;
import com.selmelia.pushserverlibrary.connect.TaskListener;
import com.selmelia.pushserverlibrary.utils.SDKLog;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * This class will receive the server message
 * record the server data
 * transpond the server data from SDK to app
 * update the channel id to push server
 */
public class PushReceiver extends BroadcastReceiver implements TaskListener {
    /**
     * Set only when no token was stored before, so that the first successful registration also
     * pushes the new token to every channel in onTaskSuccess.
     */
    private boolean isUpdateChannel = false;
    private PushServerApi pushServerApi;
    private PushSetting pushSetting;
    private PushServerTool pushServerTool;
    /**
     * Client id from the latest client-id broadcast; the registration callbacks store it or
     * discard it.
     */
    private String token;
    private final String TAG = "PushReceiver";

    /**
     * Handle broadcasts sent by the Getui SDK
     * @param context context
     * @param intent broadcast carrying the Getui action and its data
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The singletons are fetched on each broadcast because onReceive is the first place a
        // receiver gets a Context.
        pushServerApi = PushServerApi.getInstance(context);
        pushSetting = PushSetting.getInstance(context);
        pushServerTool = PushServerTool.getInstance(context);
        Bundle bundle = intent.getExtras();
        SDKLog.d(TAG, "Getui onReceive() action=" + bundle.getInt("action"));
        // Action 10001 carries a message payload and 10002 carries a client id. 10006 is only
        // logged, and any other value is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // get push message payload
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // report the receipt back to Getui
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                SDKLog.i(TAG, "Task id: " + taskid + "; msg id: " + messageid + ";  msg: " + new String(payload));

                // read the target package name from the app's meta-data
                ApplicationInfo appInfo;
                // Starts empty, so a missing PACKAGE entry or a failed lookup leaves the
                // rebroadcast action as plain ".PUSH_RECEIVER".
                String packageName = "";
                try {
                    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo.metaData != null) {
                        packageName = appInfo.metaData.getString("PACKAGE", packageName);
                    }
                    SDKLog.i(TAG, "Package name:  " + packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // get payload data and post PushReceiver to app
                Intent i = new Intent(packageName + ".PUSH_RECEIVER");
                Bundle data = new Bundle();
                try {
                    // Each top-level key is copied with getString, so numbers or nested objects
                    // arrive as their string form. If parsing fails, no keys are added, but the
                    // broadcast is still sent.
                    JSONObject jsonObj = new JSONObject(new String(payload));
                    Iterator<?> keys = jsonObj.keys();
                    while( keys.hasNext() ) {
                        String key = (String)keys.next();
                        data.putString(key, jsonObj.getString(key));
                        SDKLog.i(TAG, "Key: " + key + "; value: " + jsonObj.getString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                i.putExtras(data);
                // Restricting the intent to the app's own package keeps other apps from receiving
                // the payload.
                i.setPackage(context.getPackageName());
                context.sendBroadcast(i);
                break;
            case 10002:
                // get client id
                token = bundle.getString("clientid");
                SDKLog.d(TAG, "Getui cid=" + token);
                // Registration runs only when no token is stored or the stored one differs; an
                // equal token skips the server call.
                boolean isUpdateServer = false;
                if (pushSetting.getGetuiToken() != null) {
                    if (!pushSetting.getGetuiToken().equals(token)) {
                        isUpdateServer = true;
                    }
                } else {
                    isUpdateServer = true;
                    isUpdateChannel = true;
                }
                SDKLog.d(TAG, "Getui cid=" + isUpdateServer);
                if (isUpdateServer) {
                    // The result comes back through this object's onTaskSuccess or onTaskFailed,
                    // which then use the token stored above.
                    pushServerApi.registerClientToken(this, token,
                            pushServerTool.getPushServerAppKey(), "Getui", 1);
                }
                break;
            case 10006:
                String appid = bundle.getString("appid");
                String taskid1 = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result1 = bundle.getString("result");
                long timestamp = bundle.getLong("timestamp");

                SDKLog.d(TAG, "Getui appid = " + appid);
                SDKLog.d("GetuiSdkDemo", "taskid = " + taskid1);
                SDKLog.d(TAG, "Getui actionid = " + actionid);
                SDKLog.d("GetuiSdkDemo", "result = " + result1);
                SDKLog.d(TAG, "Getui timestamp = " + timestamp);
                break;
            default:
                break;
        }
    }
    /**
     * A null result is treated like a failure: the stored token is cleared so the next client-id
     * broadcast registers again. Otherwise the token is saved, and on a first registration every
     * channel is updated with it.
     */
    @Override
    public void onTaskSuccess(int taskId, Object result, Entry.Status statusCode) {
        PushRegisterResultData pushRegisterResultData = (PushRegisterResultData) result;
        SDKLog.d(TAG, "Getui cid=" + String.valueOf(pushRegisterResultData));
        if (pushRegisterResultData == null) {
            if (this.token != null) {
            }
            pushSetting.setGetuiToken(null);
            pushSetting.saveData();
        } else {
            pushSetting.setGetuiToken(this.token);
            pushSetting.saveData();
            if (this.token != null && isUpdateChannel) {
                pushServerTool.updateAllChannel(pushSetting.getGetuiToken(), true);
            }
        }
    }
    /**
     * Clearing the stored token makes the next client-id broadcast look new, so registration is
     * retried.
     */
    @Override
    public void onTaskFailed(int taskId, Entry.Status statusCode) {
        if (this.token != null) {
        }
        pushSetting.setGetuiToken(null);
        pushSetting.saveData();
    }
}
