/*
 * Runnable that carries one tagged message and, each time it is run, writes it at info level to
 * the Android log as "[type] message".
 */
package com.selmelia.sessionroommodule.Playback;

import android.util.Log;

/**
 * One session log entry (type is a TutorMeetConstants.LOG_* value), written when run. The log
 * service's address isn't known here, so the entry goes to the Android log.
 */
public class AddSessionLog implements Runnable {
    private final String type;
    private final String message;

    public AddSessionLog(String type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * It keeps no state beyond the two final fields, so running it twice logs the entry twice.
     */
    @Override
    public void run() {
        Log.i("sessionroommodule", "[" + type + "] " + message);
    }
}
