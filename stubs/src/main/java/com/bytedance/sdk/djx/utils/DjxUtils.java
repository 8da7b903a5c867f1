// Stand-in for the drama SDK's (com.bytedance.sdk.djx) DjxUtils: the SDK's own preference files.
package com.bytedance.sdk.djx.utils;

public final class DjxUtils {
    private DjxUtils() {
    }

    /** The SDK's main store (token, user and init flags). */
    public static PrefStore getPrefStore() {
        return PrefStore.getInstance("djxsdk_prefs");
    }

    /** The store that caches the SDK's server settings. */
    public static PrefStore getSettingsStore() {
        return PrefStore.getInstance("djxsdk_settings");
    }

    /**
     * Hands the written crash logs on (crash reporting is a host not rebuilt: they go to the log) and empties the
     * crash log.
     */
    public static void flushCrashLogs() {
        android.content.Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        java.io.File file = CrashLogWriter.logFile(context);
        if (file.isFile()) {
            LogUtils.e("DJXCrash", "reported crash log (" + file.length() + " bytes)");
            file.delete();
        }
    }
}
