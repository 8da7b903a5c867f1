// Stand-in for the APM (performance monitoring) SDK's entry point com.bytedance.apm.ApmAgent: there is
// no monitoring server, so each monitor event is written to the log and kept in a short in-memory
// list (latest first) that tests can read.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ApmAgent {
    private static final int KEEP = 200;
    private static final LinkedList<String> RECENT = new LinkedList<>();

    private ApmAgent() {
    }

    private static void record(String line) {
        Log.i("ApmAgent", line);
        synchronized (RECENT) {
            RECENT.addFirst(line);
            while (RECENT.size() > KEEP) {
                RECENT.removeLast();
            }
        }
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event " + serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }

    public static void monitorStatusAndEvent(String serviceName, int status, JSONObject category, JSONObject metric,
                                             JSONObject extra) {
        record("status " + serviceName + " status=" + status + " category=" + category + " metric=" + metric
                + " extra=" + extra);
    }

    /** The latest monitor lines, newest first. */
    public static List<String> recentEvents() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
