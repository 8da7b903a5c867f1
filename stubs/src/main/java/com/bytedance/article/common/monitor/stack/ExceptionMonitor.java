// Stand-in for the exception monitor (com.bytedance.article.common.monitor.stack): crash/APM
// reporting is not rebuilt, so an unexpected exception is logged and kept in a short list.
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionMonitor {
    private static final int MAX = 50;
    private static final List<String> RECENT = new ArrayList<>();

    private ExceptionMonitor() {
    }

    public static void ensureNotReachHere(Throwable t) {
        ensureNotReachHere(t, null);
    }

    public static void ensureNotReachHere(String message) {
        ensureNotReachHere(null, message);
    }

    public static void ensureNotReachHere(Throwable t, String message) {
        String text = (message == null ? "" : message + ": ") + (t == null ? "" : t.toString());
        Log.w("ExceptionMonitor", text, t);
        synchronized (RECENT) {
            RECENT.add(text);
            if (RECENT.size() > MAX) {
                RECENT.remove(0);
            }
        }
    }

    public static List<String> getRecent() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
