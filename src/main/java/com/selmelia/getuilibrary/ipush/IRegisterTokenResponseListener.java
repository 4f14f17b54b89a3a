package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

/** Answer of the push server to a client token registration (PushHttpPost). */
public interface IRegisterTokenResponseListener {
    void onSuccess(String result);

    void onFailed(String message);

    void onError(Entry.Status status);
}
