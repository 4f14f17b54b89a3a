/*
 * The same three-way split for channel updates: a string on success or failure, an Entry.Status on
 * error.
 */
package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

/** Answer of the push server to a channel update. */
public interface IUpdateChannelResonseListener {
    void onUpdateSuccess(String strResult);

    void onUpdateFailed(String failMessage);

    void onUpdateError(Entry.Status errorStatus);
}
