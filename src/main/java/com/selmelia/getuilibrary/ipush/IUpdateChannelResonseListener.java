package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

/** Answer of the push server to a channel update (PushHttpPost). */
public interface IUpdateChannelResonseListener {
    void onUpdateSuccess(String result);

    void onUpdateFailed(String message);

    void onUpdateError(Entry.Status status);
}
