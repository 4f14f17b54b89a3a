/*
 * A lazily created singleton that holds the application context. registerClientToken builds a new
 * RegisterClientTokenTask for every call, so calls share no task state, and each answer goes only
 * to the listener given with it.
 */
package com.selmelia.pushserverlibrary;

import android.content.Context;

import com.selmelia.pushserverlibrary.common.task.RegisterClientTokenTask;
import com.selmelia.pushserverlibrary.connect.HttpConnectTask;
import com.selmelia.pushserverlibrary.connect.TaskListener;

/** Entry to the push server requests (client token registration). */
public class PushServerApi {
    private static PushServerApi instance;
    private final Context context;

    public static synchronized PushServerApi getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, since the singleton outlives
            // any activity passed in.
            instance = new PushServerApi(context.getApplicationContext());
        }
        return instance;
    }

    private PushServerApi(Context context) {
        this.context = context;
    }

    /** valid: RegisterClientTokenTask.TOKEN_VALID or TOKEN_INVALID; the answer goes to listener. */
    public void registerClientToken(TaskListener listener, String token, String appKey, String platform, int valid) {
        RegisterClientTokenTask task = new RegisterClientTokenTask(context);
        task.setParams(token, appKey, platform, valid);
        task.setMethod(HttpConnectTask.METHOD_POST);
        task.setListener(listener);
        task.execute();
    }
}
