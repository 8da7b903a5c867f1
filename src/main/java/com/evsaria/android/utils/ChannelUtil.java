package com.evsaria.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The release channel (manifest meta-data "meta_umeng_channel") and the build flags derived from
 * it: "local_test" is the developers' channel, where debug features are on.
 */
public final class ChannelUtil {
    public static final String LOCAL_TEST = "local_test";
    private static final String CHANNEL_KEY = "meta_umeng_channel";

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        Context ctx = context != null ? context : ContextSupplier.getApplicationContext();
        if (ctx == null) {
            return "";
        }
        return MetaDataReader.getInstance(ctx).getString(CHANNEL_KEY, "");
    }

    public static boolean isLocalTest() {
        return LOCAL_TEST.equals(getChannel(null));
    }

    /** Debug features: on in the local_test channel or in a debuggable build. */
    public static boolean isDebugEnable(Context context) {
        if (isLocalTest()) {
            return true;
        }
        Context ctx = context != null ? context : ContextSupplier.getApplicationContext();
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True while the device is driven by the monkey exerciser. */
    public static boolean isMonkeyTestMode(Context context) {
        return ActivityManager.isUserAMonkey();
    }

    /** Launch tracing: on when the manifest meta-data "launch_trace" says true. */
    public static boolean isLaunchTrace(Context context) {
        Context ctx = context != null ? context : ContextSupplier.getApplicationContext();
        return ctx != null && MetaDataReader.getInstance(ctx).getBoolean("launch_trace", false);
    }

    /** The build number shown beside the version: manifest meta-data UPDATE_VERSION_CODE. */
    public static String getBuildInfo(Context context) {
        Context ctx = context != null ? context : ContextSupplier.getApplicationContext();
        return ctx == null ? "" : MetaDataReader.getInstance(ctx).getString("UPDATE_VERSION_CODE", "");
    }
}
