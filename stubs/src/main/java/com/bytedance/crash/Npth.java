// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"). init() installs an uncaught-
// exception handler that hands Java crashes (with their stack trace as the log) to the registered
// callbacks, flushes the collected log directory, and then passes the crash on to the handler that
// was there before. Nothing is uploaded: the crash server is not rebuilt.
package com.bytedance.crash;

import android.content.Context;

import com.bytedance.crash.a.b;
import com.bytedance.crash.a.d;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Npth {
    private static final Map<String, String> TAGS = new ConcurrentHashMap<>();
    private static final Map<Integer, String> SDKS = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<Object[]> CALLBACKS = new CopyOnWriteArrayList<>();
    private static volatile boolean installed;
    private static volatile Context context;
    private static volatile Object commonParams;
    private static volatile String logDir;
    private static volatile d logFlusher;
    private static volatile b logPicker;

    private Npth() {
    }

    public static synchronized void init(Context ctx, Object params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        context = ctx == null ? null : ctx.getApplicationContext();
        commonParams = params;
        if (installed || !javaCrash) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            onJavaCrash(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static boolean isInit() {
        return installed;
    }

    /** Hands a Java crash to the callbacks; the crash handler calls it. */
    public static void onJavaCrash(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String log = sw.toString();
        for (Object[] entry : CALLBACKS) {
            CrashType type = (CrashType) entry[1];
            if (type == CrashType.JAVA || type == CrashType.ALL) {
                try {
                    ((ICrashCallback) entry[0]).onCrash(CrashType.JAVA, log, thread);
                } catch (RuntimeException ignored) {
                    // a failing callback must not hide the crash
                }
            }
        }
        d flusher = logFlusher;
        if (flusher != null) {
            flusher.a();
        }
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (callback != null) {
            CALLBACKS.add(new Object[]{callback, type});
        }
    }

    public static void registerSdk(int aid, String version) {
        SDKS.put(aid, version == null ? "" : version);
    }

    public static void addTag(String key, String value) {
        if (key != null && value != null) {
            TAGS.put(key, value);
        }
    }

    public static void addTags(Map<? extends String, ? extends String> tags) {
        if (tags == null) {
            return;
        }
        for (Map.Entry<? extends String, ? extends String> e : tags.entrySet()) {
            addTag(e.getKey(), e.getValue());
        }
    }

    public static Map<String, String> getTags() {
        return TAGS;
    }

    public static void enableALogCollector(String dir, d flusher, b picker) {
        logDir = dir;
        logFlusher = flusher;
        logPicker = picker;
    }
}
