package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

import java.util.HashMap;

/** Result of a remind-class channel update: channel name to subscribed; status is null on a server failure. */
public interface IUpdateRemindClassListener {
    void onUpdateSuccess(HashMap<String, Boolean> channels);

    void onUpdateFailed(Entry.Status status);
}
