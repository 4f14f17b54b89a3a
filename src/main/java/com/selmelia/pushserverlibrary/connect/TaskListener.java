/*
 * Receives a task's outcome on the main thread: parsed data on success, or the failure status.
 */
package com.selmelia.pushserverlibrary.connect;

import com.ralbevo.androidcore.apisdk.http.Entry;

public interface TaskListener {
    void onTaskSuccess(int taskId, Object response, Entry.Status status);
    void onTaskFailed(int taskId, Entry.Status status);
}
