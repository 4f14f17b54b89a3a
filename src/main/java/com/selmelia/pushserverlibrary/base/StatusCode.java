package com.selmelia.pushserverlibrary.base;

import com.ralbevo.androidcore.apisdk.http.Entry;

/** Result code handed to PushServerTool listeners (public taskId, code, msg). */
public class StatusCode extends Entry.Status {
}
