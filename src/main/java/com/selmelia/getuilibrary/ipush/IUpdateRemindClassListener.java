/*
 * A success hands over the whole channel map at once, unlike PushServerTool, which reports one
 * channel per call.
 */
package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.HashMap;

/** Channel states (channel key to on/off) after an update; a null status when no answer could be read. */
public interface IUpdateRemindClassListener {
    void onUpdateSuccess(HashMap<String, Boolean> channelMap);

    void onUpdateFailed(Entry.Status status);
}
