/*
 * Installs itself as the process-wide default uncaught-exception handler while keeping the
 * previous one. For a crash whose stack trace mentions the SDK's package, it writes a crash log
 * and counts the crash in a properties file in the cache directory. When three such crashes land
 * within five minutes of the window start, it deletes that file and flushes the buffered crash
 * logs. Every exception, whether from the SDK or not, is then passed to the previous handler so
 * normal crash handling still happens.
 */
package com.bytedance.sdk.djx.core.expand;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.DjxSdk;
import com.bytedance.sdk.djx.utils.CacheDirs;
import com.bytedance.sdk.djx.utils.ContextHolder;
import com.bytedance.sdk.djx.utils.CrashLogWriter;
import com.bytedance.sdk.djx.utils.DjxUtils;
import com.bytedance.sdk.djx.utils.IOUtil;
import com.bytedance.sdk.djx.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creates a new handler on every call, and the constructor registers it, so each call puts one
     * more handler in front of the chain.
     */
    public static CrashHandler getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3217);
        if (proxy.isSupported) {
            return (CrashHandler) proxy.result;
        }
        return new CrashHandler();
    }

    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashDir;

    private CrashHandler() {
        // The current default must be read before it is replaced, or the link to it would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        initCrashDir();
    }

    /**
     * Leaves crashDir null when no Context is held yet or the cache lookup throws; recordCrash
     * retries this before it writes.
     */
    private void initCrashDir() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3213).isSupported) {
            return;
        }
        Context ctx = ContextHolder.getContext();
        if (ctx == null) {
            return;
        }
        try {
            crashDir = CacheDirs.getCacheDir(ctx).getAbsolutePath();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        if (PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 3216).isSupported) {
            return;
        }
        // Only a stack that contains DjxSdk's package name counts as an SDK crash; if printing the
        // trace throws, the crash is only forwarded.
        boolean isDjxError = false;
        String stack = null;
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            stack = writer.toString();
            if (stack != null) {
                isDjxError = stack.contains(DjxSdk.class.getPackage().getName());
            }
        } catch (Throwable ignored) {
        }
        if (isDjxError) {
            CrashLogWriter.write(stack, thread);
            recordCrash(thread, ex);
        }
        // The self check keeps the handler from calling itself when it was already the default at
        // construction.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Keeps a count and a window start in djx_crash.pro. Example: a crash at T writes count 1 and
     * last_time T; a crash at T+2min gives 2, and last_time stays T; a crash at T+4min gives 3,
     * which triggers the report. Had that third crash come at T+6min, count would reset to 1 and
     * last_time to now. The window is measured from its first crash, not from the latest one.
     */
    private void recordCrash(Thread thread, Throwable ex) {
        if (PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 3215).isSupported) {
            return;
        }
        Closeable in = null;
        Closeable out = null;
        try {
            if (TextUtils.isEmpty(crashDir)) {
                initCrashDir();
            }
            if (TextUtils.isEmpty(crashDir)) {
                return;
            }
            File file = new File(crashDir, "djx_crash.pro");
            Properties properties;
            if (file.exists() && file.isFile() && file.canRead()) {
                properties = new Properties();
                in = new FileInputStream(file);
                properties.load((FileInputStream) in);
                String countStr = properties.getProperty("count", "0");
                String timeStr = properties.getProperty("last_time", "0");
                // A non-numeric stored value throws here; the catch below logs it and the file is
                // left as it was.
                int count = Integer.valueOf(countStr);
                long last = Long.valueOf(timeStr);
                boolean isNewTime = false;
                if (System.currentTimeMillis() - last < 5 * 60 * 1000) {
                    count++;
                } else {
                    count = 1;
                    isNewTime = true;
                }
                final boolean needReport = count >= 3;
                if (needReport) {
                    count = 0;
                }
                LogUtils.debug("DJXCrash", "==" + count + ", " + needReport + ", " + isNewTime);
                // The reset count of 0 is never stored, because the file is deleted instead; the
                // next crash finds no file and starts again at 1 through the else branch.
                if (needReport) {
                    try {
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                    reportCrash();
                    return;
                }
                properties.setProperty("count", String.valueOf(count));
                if (isNewTime) {
                    properties.setProperty("last_time", String.valueOf(System.currentTimeMillis()));
                }
                out = new FileOutputStream(file);
                properties.store((FileOutputStream) out, "djx_crash_info");
            } else {
                properties = new Properties();
                properties.setProperty("count", String.valueOf(1));
                properties.setProperty("last_time", String.valueOf(System.currentTimeMillis()));
                out = new FileOutputStream(file);
                properties.store((FileOutputStream) out, "djx_crash_info");
                LogUtils.debug("DJXCrash", "==first");
            }
        } catch (Throwable t) {
            LogUtils.debug("DJXCrash", "crash count error", t);
        } finally {
            // Both streams are closed whichever branch ran, including when an exception occurred
            // partway through.
            IOUtil.closeIOQuietly(in, out);
        }
    }

    private void reportCrash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3214).isSupported) {
            return;
        }
        DjxUtils.flushCrashLogs();
    }
}
