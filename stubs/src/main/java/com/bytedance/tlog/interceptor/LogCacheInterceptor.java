// Stand-in for the TLog library (com.bytedance.tlog.interceptor): keeps the last lines logged before
// ALog is ready, so they can be read back.
package com.bytedance.tlog.interceptor;

import com.ss.android.agilelogger.ALog;
import com.ss.android.agilelogger.ILogCacheCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class LogCacheInterceptor implements LogInterceptor, ILogCacheCallback {
    public static final LogCacheInterceptor INSTANCE = new LogCacheInterceptor();
    private static final int MAX = 500;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    private LogCacheInterceptor() {
    }

    @Override
    public boolean isEnabled() {
        return !ALog.isInitSuccess();
    }

    @Override
    public void intercept(int priority, String tag, String format, Object args) {
        // the line reaches the cache through ALog's cache callback (onCache)
    }

    @Override
    public void onCache(int level, String tag, String msg) {
        synchronized (lines) {
            lines.addLast(level + "/" + tag + ": " + msg);
            if (lines.size() > MAX) {
                lines.removeFirst();
            }
        }
    }

    public List<String> getCachedLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
