// Stand-in for the ALog logging SDK (com.ss.android.agilelogger): lines at or above the configured
// level go to logcat and, once init ran, to size-limited files in the log folder (one file a shard).
package com.ss.android.agilelogger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ALog {
    public static volatile ALogConfig sConfig;
    private static volatile boolean sInitSuccess;
    private static volatile boolean sDebug;
    private static volatile ILogCacheCallback sCacheCallback;
    private static String sPackageClassName;
    private static final StringBuilder sBuffer = new StringBuilder();
    private static File sCurrentFile;

    private ALog() {
    }

    public static synchronized boolean init(ALogConfig config) {
        if (config == null) {
            return false;
        }
        sConfig = config;
        File dir = new File(config.getLogDirPath());
        sInitSuccess = dir.isDirectory() || dir.mkdirs();
        return sInitSuccess;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setsPackageClassName(String name) {
        sPackageClassName = name;
    }

    public static void setILogCacheCallback(ILogCacheCallback callback) {
        sCacheCallback = callback;
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    private static void write(int level, String tag, String msg, Throwable t) {
        ALogConfig config = sConfig;
        int min = config != null ? config.getLevel() : Log.INFO;
        if (level < min && !sDebug) {
            return;
        }
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        Log.println(level, String.valueOf(tag), text);
        if (!sInitSuccess) {
            ILogCacheCallback callback = sCacheCallback;
            if (callback != null) {
                callback.onCache(level, tag, text);
            }
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + ' ' + "VDIWEA".charAt(Math.max(0, Math.min(5, level - 2))) + '/' + tag + ": " + text + '\n';
        synchronized (sBuffer) {
            sBuffer.append(line);
            if (sBuffer.length() > 8 * 1024) {
                flush();
            }
        }
    }

    /** Writes buffered lines to the current shard, starting a new one when it is full. */
    public static void flush() {
        ALogConfig config = sConfig;
        if (!sInitSuccess || config == null) {
            return;
        }
        synchronized (sBuffer) {
            if (sBuffer.length() == 0) {
                return;
            }
            if (sCurrentFile == null || sCurrentFile.length() >= config.getPerSize()) {
                forceLogSharding();
            }
            try (FileWriter writer = new FileWriter(sCurrentFile, true)) {
                writer.write(sBuffer.toString());
                sBuffer.setLength(0);
            } catch (IOException e) {
                Log.w("ALog", "write failed: " + e);
            }
            trimDir(config);
        }
    }

    /** Starts a new log file for the lines that follow. */
    public static void forceLogSharding() {
        ALogConfig config = sConfig;
        if (config == null) {
            return;
        }
        synchronized (sBuffer) {
            sCurrentFile = new File(config.getLogDirPath(), "alog_" + System.currentTimeMillis() + ".log");
        }
    }

    /** Paths of the log files last written between the two times (milliseconds), oldest first. */
    public static List<String> getALogFiles(long fromTime, long toTime) {
        List<String> result = new ArrayList<>();
        ALogConfig config = sConfig;
        if (config == null) {
            return result;
        }
        File[] files = new File(config.getLogDirPath()).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            long modified = f.lastModified();
            if (f.isFile() && modified >= fromTime && modified <= toTime) {
                result.add(f.getAbsolutePath());
            }
        }
        return result;
    }

    private static void trimDir(ALogConfig config) {
        File[] files = new File(config.getLogDirPath()).listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > config.getMaxDirSize(); i++) {
            if (!files[i].equals(sCurrentFile)) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }
}
