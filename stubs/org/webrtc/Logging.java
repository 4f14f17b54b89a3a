// Stand-in for the Google WebRTC 2018 API (not served by any registry): only the members this app calls.
package org.webrtc;

import java.util.EnumSet;

public class Logging {
    public enum TraceLevel {
        TRACE_CRITICAL
    }

    public enum Severity {
        LS_ERROR
    }

    /**
     * Both calls do nothing here, unlike WebRTC, which turns on native logging.
     */
    public static void enableTracing(String path, EnumSet<TraceLevel> levels) {
    }

    public static void enableLogToDebugOutput(Severity severity) {
    }
}
