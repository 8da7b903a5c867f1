// Stand-in for the drama SDK's (com.bytedance.sdk.djx.utils) crash log writer: appends an SDK crash's stack to the
// crash log in the SDK's cache folder, which DjxUtils.flushCrashLogs hands on.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public final class CrashLogWriter {
    static final String FILE_NAME = "djx_crash.log";

    private CrashLogWriter() {
    }

    static File logFile(Context context) {
        return new File(CacheDirs.getCacheDir(context), FILE_NAME);
    }

    public static void write(String stack, Thread thread) {
        Context context = ContextHolder.getContext();
        if (context == null || stack == null) {
            return;
        }
        FileWriter out = null;
        try {
            out = new FileWriter(logFile(context), true);
            out.write(System.currentTimeMillis() + " [" + (thread == null ? "?" : thread.getName()) + "]\n" + stack + "\n");
        } catch (Throwable ignored) {
            // a crash log that can't be written is dropped
        } finally {
            IOUtil.closeIOQuietly(out);
        }
    }
}
