/*
 * Static logging helpers that pass debug, info and error messages to android.util.Log, but only
 * while the enabled flag is true. Every tag goes through buildTag, so all entries share one
 * prefix, and each two-argument overload delegates with a null throwable. Each method first hands
 * its arguments to PatchProxy with changeQuickRedirect, and returns early, or returns the proxied
 * result, when isSupported is set.
 */
package com.bytedance.sdk.djx.init.log;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class DjxLog {
    /**
     * Hook passed to every PatchProxy.proxy call in this class; a method's own body runs only when
     * the proxy result does not report isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Off by default as a static boolean, so nothing is written until a caller sets it to true.
     */
    public static boolean enabled;

    private static String buildTag(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 3465);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Example: tag "Feed" gives "DJXSdk-Feed"; a null or empty tag gives "DJXSdk-DJXSdk".
        return "DJXSdk-" + (TextUtils.isEmpty(tag) ? "DJXSdk" : tag);
    }

    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 3475).isSupported) {
            return;
        }
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 3466).isSupported) {
            return;
        }
        if (enabled) {
            Log.d(buildTag(tag), msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 3469).isSupported) {
            return;
        }
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 3471).isSupported) {
            return;
        }
        if (enabled) {
            Log.i(buildTag(tag), msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 3472).isSupported) {
            return;
        }
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 3478).isSupported) {
            return;
        }
        if (enabled) {
            Log.e(buildTag(tag), msg, tr);
        }
    }
}
