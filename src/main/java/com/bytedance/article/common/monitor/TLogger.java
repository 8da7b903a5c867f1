/*
 * Static logging front end that sends each message first to the registered interceptors and then
 * to ALog. The static block registers the cache and default interceptors and sets the cache
 * interceptor as ALog's cache callback. When the disabled flag is true, all four log methods do
 * nothing and isLoggableAt returns false.
 */
package com.bytedance.article.common.monitor;

import android.util.Log;

import com.bytedance.tlog.interceptor.DefaultLogInterceptor;
import com.bytedance.tlog.interceptor.LogCacheInterceptor;
import com.bytedance.tlog.interceptor.LogInterceptor;
import com.ss.android.agilelogger.ALog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TLogger {


    /**
     * -1 means the level has not been read yet. isLoggableAt fills it from ALog's configured level
     * once ALog has initialized, and keeps that value from then on.
     */
    private static int level = -1;

    private static boolean disabled = false;
    /**
     * Copy-on-write set, so dispatch can iterate while interceptors are added or removed, and
     * adding the same interceptor twice has no effect.
     */
    private static Set<LogInterceptor> interceptors = new CopyOnWriteArraySet<>();

    static {
        addInterceptor(LogCacheInterceptor.INSTANCE);
        addInterceptor(DefaultLogInterceptor.INSTANCE);
        ALog.setILogCacheCallback(LogCacheInterceptor.INSTANCE);
    }

    public static void addInterceptor(LogInterceptor logInterceptor) {
        if (logInterceptor != null) {
            interceptors.add(logInterceptor);
        }
    }

    public static void removeInterceptor(LogInterceptor logInterceptor) {
        if (logInterceptor != null) {
            interceptors.remove(logInterceptor);
        }
    }

    public static void dispatch(int priority, String tag, String format, Object args) {
        for (LogInterceptor logInterceptor : interceptors) {
            if (logInterceptor != null && logInterceptor.isEnabled()) {
                logInterceptor.intercept(priority, tag, format, args);
            }
        }
    }

    public static boolean isLoggable() {
        return isLoggableAt(Log.DEBUG);
    }

    /**
     * Passes when the threshold is at or below the requested level. Before ALog initializes, the
     * threshold is INFO (4), so DEBUG (3) is rejected and WARN (5) is accepted.
     */
    public static boolean isLoggableAt(int level) {
        if (disabled) {
            return false;
        }
        if (TLogger.level == -1) {
            if (ALog.isInitSuccess()) {
                TLogger.level = ALog.sConfig.getLevel();

                // Logged only on the first successful read, because the level is no longer -1
                // afterwards.
                warn("TLog:TLog", "[isLoggable] init sLoggableLevel by alog config:" + TLogger.level);
                return TLogger.level <= level;
            } else {
                return Log.INFO <= level;
            }
        } else {
            return TLogger.level <= level;
        }
    }

    public static void debug(String tag, String msg) {
        if (disabled) {
            return;
        }
        dispatch(Log.DEBUG, tag, msg, null);
        ALog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (disabled) {
            return;
        }
        dispatch(Log.INFO, tag, msg, null);
        ALog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (disabled) {
            return;
        }
        dispatch(Log.WARN, tag, msg, null);
        ALog.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (disabled) {
            return;
        }
        // The throwable travels to interceptors as the args parameter of dispatch.
        dispatch(Log.ERROR, tag, msg, e);
        ALog.e(tag, msg, e);
    }
}
