/*
 * Returning null from onBind refuses binding; the service has no other code.
 */
package com.selmelia.getuilibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The Getui SDK's own push service, started by the SDK; it does nothing by itself. */
public class GetuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
