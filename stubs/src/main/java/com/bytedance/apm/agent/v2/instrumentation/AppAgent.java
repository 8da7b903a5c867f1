// Stand-in for the APM SDK's Application instrumentation (com.bytedance.apm.agent.v2.instrumentation):
// records when each traced Application method starts and ends, and how long its last run took.
package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class AppAgent {
    private static final Map<String, Long> STARTS = new HashMap<>();
    private static final Map<String, Long> DURATIONS = new HashMap<>();

    private AppAgent() {
    }

    /** start=true when the method begins, false when it ends. */
    public static synchronized void onTrace(String methodName, boolean start) {
        long now = SystemClock.uptimeMillis();
        if (start) {
            STARTS.put(methodName, now);
        } else {
            Long begin = STARTS.remove(methodName);
            if (begin != null) {
                DURATIONS.put(methodName, now - begin);
            }
        }
    }

    /** Duration in ms of the last finished run of that method, or -1. */
    public static synchronized long getDuration(String methodName) {
        Long d = DURATIONS.get(methodName);
        return d != null ? d : -1L;
    }
}
