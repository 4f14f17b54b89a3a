/*
 * Exposes send to JavaScript in a WebView, passing each non-null, non-empty message to the room
 * callback as whiteboard data.
 */
package com.selmelia.tutormeetplussdk.room

import android.util.Log
import android.webkit.JavascriptInterface
import com.selmelia.tutormeetplussdk.callback.RoomCallback

class TutorApp(private val roomCallback: RoomCallback) {
    @JavascriptInterface
    fun send(msg: String?, id: Any?) {
        // log is whitebooardMesage
        Log.d(TutorApp::class.java.simpleName, msg.toString());
        // Null or empty messages are logged but not forwarded.
        if(msg!=null && msg.isNotEmpty())
            roomCallback.onSendWhiteboard(msg)
    }
}
