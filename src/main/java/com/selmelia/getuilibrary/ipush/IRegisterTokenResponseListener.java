/*
 * Success and failure arrive as plain strings; errors arrive as an Entry.Status.
 */
package com.selmelia.getuilibrary.ipush;

import com.ralbevo.androidcore.apisdk.http.Entry;

/** Answer of the push server to a client token registration. */
public interface IRegisterTokenResponseListener {
    void onSuccess(String strResult);

    void onFailed(String failMessage);

    void onError(Entry.Status errorStatus);
}
