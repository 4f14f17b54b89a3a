/*
 * Receives the outcome of an HttpConnectTask: onTaskSuccess with dataHandler's result, or
 * onTaskFailed with a StatusCode saying why.
 */
package com.tutortool.connect;

import com.tutortool.base.StatusCode;

/**
 * Called on the main thread when a task ends.
 */
public interface TaskListener {
    void onTaskSuccess(int taskId, Object response, StatusCode status);

    void onTaskFailed(int taskId, StatusCode status);
}
