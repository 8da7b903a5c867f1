// Stand-in for the APM SDK's activity instrumentation (com.bytedance.apm.agent.v2.instrumentation):
// records when each traced lifecycle method starts and ends, and how long the last run took.
package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class ActivityAgent {
    private static final Map<String, Long> STARTS = new HashMap<>();
    private static final Map<String, Long> DURATIONS = new HashMap<>();

    private ActivityAgent() {
    }

    /** start=true when the method begins, false when it ends. */
    public static void onTrace(String activityName, String methodName, boolean start) {
        String key = activityName + "#" + methodName;
        long now = SystemClock.uptimeMillis();
        synchronized (STARTS) {
            if (start) {
                STARTS.put(key, now);
            } else {
                Long begun = STARTS.remove(key);
                if (begun != null) {
                    DURATIONS.put(key, now - begun);
                }
            }
        }
    }

    /** How long the last traced run of the method took, or -1 when none finished. */
    public static long lastDuration(String activityName, String methodName) {
        synchronized (STARTS) {
            Long d = DURATIONS.get(activityName + "#" + methodName);
            return d != null ? d : -1;
        }
    }
}
