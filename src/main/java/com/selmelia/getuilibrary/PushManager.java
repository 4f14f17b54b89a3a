/*
 * Wraps the com.igexin push SDK behind a lazily created singleton that holds the app context and a
 * PushConfigSetting. initialize must run first: it stores the setting and starts the SDK with
 * GetuiPushService and GetuiIntentService. When a client id arrives, registerClientToken stores
 * it, persists the setting and posts a registration map through PushHttpPost.
 * unRegisterClientToken posts the same fields with a caller-chosen Valid value, then discards the
 * stored setting and the singleton. Channel updates are posted the same way, server replies return
 * through the listener interfaces this class implements, and showNotification plays an optional
 * asset sound before posting a notification that opens the app.
 */
package com.selmelia.getuilibrary;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pushserverlibrary.common.data.PushRegisterResultData;
import com.selmelia.getuilibrary.http.PushHttpPost;
import com.selmelia.getuilibrary.ipush.IRegisterTokenResponseListener;
import com.selmelia.getuilibrary.ipush.IUpdateChannelResonseListener;
import com.selmelia.getuilibrary.ipush.IUpdateRemindClassListener;
import com.selmelia.getuilibrary.ipush.ReceiveMsgListener;
import com.selmelia.getuilibrary.ipush.RegisterClientTokenListener;
import com.selmelia.getuilibrary.service.GetuiIntentService;
import com.selmelia.getuilibrary.service.GetuiPushService;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager implements IRegisterTokenResponseListener, IUpdateChannelResonseListener {

    private Context mContext;
    /**
     * Reset to null by clearCash, so the next getInstance call builds a fresh manager with no
     * setting or listeners, and initialize has to be called again.
     */
    private static PushManager instance;
    /**
     * Null until initialize, and null again after unRegisterClientToken; every server call and
     * showNotification checks it before use.
     */
    private PushConfigSetting pushConfigSetting;
    private IUpdateRemindClassListener updateRemindClassListener;
    private ReceiveMsgListener receiveMsgListener;
    private RegisterClientTokenListener registerClientTokenListener;


    /**
     * The null check is repeated inside the lock so that only the first of several racing callers
     * constructs the manager.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushManager() {
    }


    /**
     * @param context           application context
     * @param pushConfigSetting push setting info
     */
    public void initialize(Context context, PushConfigSetting pushConfigSetting) {

        this.mContext = context;

        this.pushConfigSetting = pushConfigSetting;

        String pkgName = context.getApplicationContext().getPackageName();

        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appInfo.metaData.getString("PUSH_APPID");
                appInfo.metaData.getString("PUSH_APPSECRET");
                appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // init ge tui
        com.igexin.sdk.PushManager.getInstance().initialize(context.getApplicationContext(), GetuiPushService.class);

        // register intent service
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context.getApplicationContext(),
                GetuiIntentService.class);

    }

    public void setUpdateRemindClassListener(IUpdateRemindClassListener listener) {
        this.updateRemindClassListener = listener;
    }

    public void setReceiveMsgListener(ReceiveMsgListener receiveMsgListener) {
        this.receiveMsgListener = receiveMsgListener;
    }


    public void setRegisterClientTokenListener(RegisterClientTokenListener registerClientTokenListener) {
        this.registerClientTokenListener = registerClientTokenListener;
    }


    /**
     * Returns without sending anything when initialize has not supplied a setting, so the token
     * would otherwise be lost.
     */
    public void registerClientToken(String clientToken) {


        TraceLog.i("cid for ge tui is " + clientToken);
        if (pushConfigSetting == null) {
            TraceLog.i("pushConfigSetting is null");
            return;
        }
        // The token is stored and the setting persisted before the request, so showNotification
        // can reload the setting later and unregister or channel calls find a non-empty token.
        pushConfigSetting.setGetuiToken(clientToken);
        PushTools.INSTANCE.savePushSettingInfo(pushConfigSetting);


        Map<String, String> datas = new HashMap<>();
        datas.put("DeviceId", pushConfigSetting.getDeviceId());
        datas.put("AppToken", clientToken);
        datas.put("AppKey", pushConfigSetting.getPushServerKey());
        datas.put("Platform", pushConfigSetting.getPushPlatform());
        datas.put("DeviceOS", pushConfigSetting.getPushToDeviceOs());
        datas.put("IdentityKey", pushConfigSetting.getClientSn());
        datas.put("IdentityTag", pushConfigSetting.getLang());
        datas.put("IdkDecodeType", "0");
        datas.put("BrandId", pushConfigSetting.getBrandId());
        // Valid is fixed at 1 on registration; unRegisterClientToken sends the caller's alive
        // value in the same field instead.
        datas.put("Valid", Integer.toString(1));
        datas.put("appVersion", pushConfigSetting.getAppVersion());
        // The listener is set before each request so that onSuccess, onFailed or onError on this
        // object receives the reply.
        PushHttpPost.INSTANCE.setRegisterTokenResponseListener(this);
        PushHttpPost.INSTANCE.requestRegisterToken(datas);

        // Fired as soon as the request is handed off; onSuccess never calls it, so it does not
        // reflect the server's answer.
        if (registerClientTokenListener != null) {
            registerClientTokenListener.onReceiveClientIdSuccess();
        }
    }


    /**
     * Sends nothing unless a token was saved by registerClientToken; for example alive 0 posts
     * Valid "0" with the same device fields used at registration.
     */
    public void unRegisterClientToken(int alive) {

        TraceLog.i(" unRegisterClientToken ");
        if (pushConfigSetting != null && !TextUtils.isEmpty(pushConfigSetting.getGetuiToken())) {
            Map<String, String> datas = new HashMap<>();

            datas.put("DeviceId", pushConfigSetting.getDeviceId());
            datas.put("AppToken", pushConfigSetting.getGetuiToken());
            datas.put("AppKey", pushConfigSetting.getPushServerKey());
            datas.put("Platform", pushConfigSetting.getPushPlatform());
            datas.put("DeviceOS", pushConfigSetting.getPushToDeviceOs());
            datas.put("IdentityKey", pushConfigSetting.getClientSn());
            datas.put("IdentityTag", pushConfigSetting.getLang());
            datas.put("IdkDecodeType", "0");
            datas.put("BrandId", pushConfigSetting.getBrandId());
            datas.put("Valid", Integer.toString(alive));
            datas.put("appVersion", pushConfigSetting.getAppVersion());
            PushHttpPost.INSTANCE.setRegisterTokenResponseListener(this);
            PushHttpPost.INSTANCE.requestRegisterToken(datas);
            // Runs right after the request is issued, so the persisted setting, the field and the
            // singleton are all gone afterwards; the reply is still routed to this object, which
            // was set as listener above.
            clearCash();
        } else {
            TraceLog.i("pushConfigSetting is null or getuitoken is null");
        }
    }


    /**
     * Joins the list with commas, e.g. ["a","b"] builds "a,b," and the trailing comma is cut to
     * "a,b"; an empty list sends "". A null list fails at the log line below.
     */
    public void updateAllChannel(ArrayList<String> channels, boolean onOff) {

        TraceLog.i("call channel listchannel= " + channels.toString() + "  ischeck=" + onOff);
        if (pushConfigSetting != null && !TextUtils.isEmpty(pushConfigSetting.getGetuiToken())) {
            HashMap<String, String> updateMap = new HashMap<>();
            String channelStr = "";
            for (String temp : channels) {
                channelStr += temp + ",";
            }
            updateMap.put("AppToken", pushConfigSetting.getGetuiToken());
            // drop the trailing comma
            updateMap.put("Channels", channelStr.isEmpty() ? channelStr
                    : channelStr.substring(0, channelStr.length() - 1));
            // onOff true sends "1", false sends "0", applying to every channel in the list.
            updateMap.put("Valid", onOff ? "1" : "0");

            PushHttpPost.INSTANCE.setResponseUpdateChannel(this);
            PushHttpPost.INSTANCE.requestUpdateChannel(updateMap);
        } else {
            TraceLog.i("pushConfigSetting is null or getuiToken is null");
        }
    }


    /**
     * Sends the string unchanged, so callers must pass the same comma-separated form the list
     * overload builds.
     */
    public void updateAllChannel(String channels, boolean onOff) {

        TraceLog.i("call channel listchannel= " + channels + "  ischeck=" + onOff);
        if (pushConfigSetting != null && !TextUtils.isEmpty(pushConfigSetting.getGetuiToken())) {
            HashMap<String, String> updateMap = new HashMap<>();

            updateMap.put("AppToken", pushConfigSetting.getGetuiToken());
            updateMap.put("Channels", channels);
            updateMap.put("Valid", onOff ? "1" : "0");

            PushHttpPost.INSTANCE.setResponseUpdateChannel(this);
            PushHttpPost.INSTANCE.requestUpdateChannel(updateMap);
        } else {
            TraceLog.i("pushConfigSetting is null or getuiToken is null");
        }
    }


    /**
     * The "sound" extra is an asset path; the sound plays once and its player is then released. A
     * missing or unreadable asset only prints the IOException, and the notification is still shown.
     */
    public void playAudioFile(Context context, Bundle notifyBundle) {
        if (notifyBundle != null) {
            String audioFile = notifyBundle.getString("sound");
            TraceLog.i("audioFile is " + audioFile);

            if (!TextUtils.isEmpty(audioFile)) {
                AssetManager assetManager = context.getAssets();
                AssetFileDescriptor afd;
                try {
                    afd = assetManager.openFd(audioFile);
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    // The player is not kept in any field; releasing it on completion is the only
                    // cleanup it gets.
                    player.setOnCompletionListener(MediaPlayer::release);
                    // prepare blocks until the asset is ready, so start can follow right away.
                    player.prepare();
                    player.start();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

    }

    /**
     * Falls back to the persisted setting when the field is null, e.g. after clearCash or when a
     * new singleton was created without initialize; with nothing stored, no sound plays and no
     * notification appears.
     */
    public void showNotification(Context context, Bundle notifyBundle) {


        if (pushConfigSetting == null) {
            pushConfigSetting = PushTools.INSTANCE.getPushSettingInfo();
        }

        if (pushConfigSetting != null) {

            playAudioFile(context, notifyBundle);
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notifyIntent = new Intent();
            // After click notification jump activity
            if (pushConfigSetting.getResultActivity() != null) {
                // A running app gets the result activity started directly; NEW_TASK is needed
                // because the context need not be an activity.
                if (isAppRunning(context)) {
                    notifyIntent.setClassName(pushConfigSetting.getPackageName(),
                            pushConfigSetting.getResultActivity());
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {

                    // When the app is not running, the package's launcher intent is used, with
                    // RESET_TASK_IF_NEEDED so the app starts from its normal entry task.
                    notifyIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(pushConfigSetting.getPackageName());
                    TraceLog.i(" notifyIntent =" + notifyIntent);
                    notifyIntent.setAction("android.intent.action.MAIN");
                    notifyIntent.addCategory("android.intent.category.LAUNCHER");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                notifyIntent.putExtras(notifyBundle);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras with the newest bundle.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(pushConfigSetting.getSmallIcon())
                    .setContentText(notifyBundle.getString("message"))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), pushConfigSetting
                            .getLargeIcon()))
                    .setContentIntent(pendingIntent)
                    .setTicker(notifyBundle.getString("message"))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notifyBundle.getString("message")));

            // The fixed id 111 means each new message replaces the previous notification rather
            // than stacking.
            notificationManager.notify(111, notifyBuilder.build());

            // The listener receives the message text only after the notification has been posted.
            if (receiveMsgListener != null) {
                receiveMsgListener.reveiveMsg(notifyBundle.getString("message"));
            }
        } else {
            TraceLog.i("pushConfigSetting is null ");
        }
    }


    /**
     * Persisting null wipes the stored setting, so showNotification cannot reload it until
     * registerClientToken saves one again.
     */
    private void clearCash() {
        PushTools.INSTANCE.savePushSettingInfo(null);
        pushConfigSetting = null;
        instance = null;
    }


    /**
     * Scans at most 100 tasks and returns true when a task's top or base activity package starts
     * with the configured package name; the prefix test means "com.example" also matches
     * "com.example.debug". It reads pushConfigSetting without a null check, and its only caller
     * has already checked it.
     */
    private boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);


        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            TraceLog.i("Task base name:" + taskInfo.baseActivity.getClassName());
            TraceLog.i("Task top name:" + taskInfo.topActivity.getClassName());
            TraceLog.i("result activity name:" + pushConfigSetting.getResultActivity());

            TraceLog.i("Task base packagename:" + taskInfo.baseActivity.getPackageName());
            TraceLog.i("Task top packagename:" + taskInfo.topActivity.getPackageName());
            TraceLog.i("result activity packagename:" + pushConfigSetting.getPackageName());

            if (taskInfo.topActivity.getPackageName().startsWith(pushConfigSetting.getPackageName()) || taskInfo.baseActivity.getPackageName().startsWith(pushConfigSetting.getPackageName())) {
                TraceLog.i("true");
                return true;
            }
        }

        TraceLog.i("false");

        return false;
    }

    /**
     * Handles replies to both registration and unregistration; the parsed result is only logged.
     */
    @Override
    public void onSuccess(String strResult) {

        TraceLog.i("register client token success for ge tui ");

        try {
            Gson gson = new Gson();
            // An empty reply makes Gson return null, and the resulting exception on the log line
            // is caught and printed below.
            PushRegisterResultData pushRegisterResultData = gson.fromJson(strResult, PushRegisterResultData.class);

            TraceLog.i("register client token success appId = " + pushRegisterResultData.getAppId() + " platformId" +
                    " = "
                    + pushRegisterResultData.getPlatformId() + " id = " + pushRegisterResultData.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only logs; no listener learns of the failure.
     */
    @Override
    public void onFailed(String failMessage) {

        TraceLog.i("register client token failed for ge tui");
    }

    /**
     * Only logs the error; the status is not passed on.
     */
    @Override
    public void onError(Entry.Status errorStatus) {
        TraceLog.i("register client token error for ge tui");
    }

    /**
     * Expects a JSON object of channel names to booleans, e.g. {"news":true} becomes a map with
     * news mapped to true, which is forwarded to the remind-class listener.
     */
    @Override
    public void onUpdateSuccess(String strResult) {
        TraceLog.i("update channel success for ge tui ");

        try {
            Gson gson = new Gson();
            HashMap<String, Boolean> channelMap = gson.fromJson(strResult, new
                    TypeToken<HashMap<String, Boolean>>() {
                    }.getType());
            if (updateRemindClassListener != null) {
                updateRemindClassListener.onUpdateSuccess(channelMap);
            }
        } catch (Exception ex) {
            TraceLog.i("update channel convert json exception for ge tui ");
            ex.printStackTrace();
            // A reply that cannot be parsed is reported as a failure with a null status.
            if (updateRemindClassListener != null) {
                updateRemindClassListener.onUpdateFailed(null);
            }
        }
    }

    /**
     * The server's fail message is dropped and the listener is told of failure with a null status.
     */
    @Override
    public void onUpdateFailed(String failMessage) {
        TraceLog.i("update channel failed for ge tui ");
        if (updateRemindClassListener != null) {
            updateRemindClassListener.onUpdateFailed(null);
        }
    }

    /**
     * Unlike onUpdateFailed, the error status is passed through to the listener.
     */
    @Override
    public void onUpdateError(Entry.Status errorStatus) {
        TraceLog.i("update channel error for ge tui ");
        if (updateRemindClassListener != null) {
            updateRemindClassListener.onUpdateFailed(errorStatus);
        }
    }
}
