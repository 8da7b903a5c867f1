// Stand-in for the Mira plugin framework's PluginPackageManager: the plugin host is not rebuilt; it answers from
// Mira's installed set (the live plugin that the app carries), each installed plugin at version 1.
package com.bytedance.mira.pm;

import com.bytedance.mira.Mira;

import java.util.List;

public final class PluginPackageManager {
    private PluginPackageManager() {
    }

    public static boolean checkPluginInstalled(String packageName) {
        return Mira.isPluginInstalled(packageName);
    }

    public static List<String> getInstalledPackageNames() {
        return Mira.INSTALLED_PLUGINS;
    }

    /** -1: not installed. */
    public static int getInstalledPluginVersion(String packageName) {
        return checkPluginInstalled(packageName) ? 1 : -1;
    }
}
