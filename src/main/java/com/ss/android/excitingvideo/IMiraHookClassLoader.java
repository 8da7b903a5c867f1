package com.ss.android.excitingvideo;

/** Re-hooks the plugin class loader when the reward activity is restored. */
public interface IMiraHookClassLoader {
    void hookMiraClassLoader();
}
