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
}
