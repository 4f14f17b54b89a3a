/*
 * updateChannels sends one UpdateChannelTask with the token, the channel list and a valid flag,
 * and this object receives the task's answer. The updating flag is raised before each request and
 * lowered on success or failure, so isUpdating tells callers whether an answer is pending.
 * updateChannels itself does not check the flag. Only one OnChannelUpdatedListener is kept, and
 * setting another replaces it.
 */
package com.selmelia.pushserverlibrary;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selmelia.pushserverlibrary.base.StatusCode;
import com.selmelia.pushserverlibrary.common.task.UpdateChannelTask;
import com.selmelia.pushserverlibrary.connect.HttpConnectTask;
import com.selmelia.pushserverlibrary.connect.TaskListener;
import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.ArrayList;
import java.util.Map;

/** Subscribes or unsubscribes the device token to push channels, one update at a time. */
public class PushServerTool implements TaskListener {

    public interface OnChannelUpdatedListener {
        void onChannelUpdated(String channel, boolean isSubscribe);

        void onChannelNotChanged(StatusCode statusCode);
    }

    private static PushServerTool instance;
    private final Context context;
    private OnChannelUpdatedListener listener;
    private boolean updating;

    public static synchronized PushServerTool getInstance(Context context) {
        if (instance == null) {
            instance = new PushServerTool(context.getApplicationContext());
        }
        return instance;
    }

    private PushServerTool(Context context) {
        this.context = context;
    }

    /** The push server app key, from the manifest meta-data PUSH_APPKEY. */
    public String getPushServerAppKey() {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPKEY");
        } catch (Exception e) {
            // Also returns null when the manifest has no meta-data, since the missing bundle
            // throws inside the try.
            return null;
        }
    }

    public void setOnChannelUpdatedListener(OnChannelUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isUpdating() {
        return updating;
    }

    /** An empty channel list stands for all channels of the token. */
    public void updateAllChannel(String token, boolean isSubscribe) {
        updateChannels(token, new ArrayList<String>(), isSubscribe);
    }

    public void updateChannels(String token, ArrayList<String> channels, boolean isSubscribe) {
        updating = true;
        UpdateChannelTask task = new UpdateChannelTask(context);
        // isSubscribe selects CHANNEL_VALID or CHANNEL_INVALID for every channel in the list.
        task.setParams(token, channels, isSubscribe ? UpdateChannelTask.CHANNEL_VALID : UpdateChannelTask.CHANNEL_INVALID);
        task.setMethod(HttpConnectTask.METHOD_POST);
        task.setListener(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(int taskId, Object response, Entry.Status status) {
        // Cleared before the listener runs, so the listener may start the next update.
        updating = false;
        if (listener != null) {
            // response must be a map from channel to subscribed state. Each entry is reported in
            // its own call, e.g. two channels give two calls.
            for (Map.Entry<String, Boolean> e : ((Map<String, Boolean>) response).entrySet()) {
                listener.onChannelUpdated(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public void onTaskFailed(int taskId, Entry.Status status) {
        updating = false;
        if (listener != null) {
            // A new StatusCode is built per failure, carrying the task id alongside the status
            // code and message.
            StatusCode code = new StatusCode();
            code.taskId = taskId;
            code.code = status.code;
            code.msg = status.msg;
            listener.onChannelNotChanged(code);
        }
    }
}
