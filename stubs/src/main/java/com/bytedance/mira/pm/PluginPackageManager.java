// Stand-in for the Mira plugin framework's PluginPackageManager: the plugin host is not rebuilt, so no plugin is installed.
package com.bytedance.mira.pm;

import java.util.Collections;
import java.util.List;

public final class PluginPackageManager {
    private PluginPackageManager() {
    }

    public static boolean checkPluginInstalled(String packageName) {
        return false;
    }

    public static List<String> getInstalledPackageNames() {
        return Collections.emptyList();
    }

    /** -1: not installed. */
    public static int getInstalledPluginVersion(String packageName) {
        return -1;
    }
}
