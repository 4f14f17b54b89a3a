package com.selmelia.getuilibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The user push service handed to the Getui SDK in PushManager.initialize. */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
