// Stand-in for the old plugin framework's package manager: no plugin is installed, so no plugin
// has a description.
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

public final class PluginPackageManager {
    private PluginPackageManager() {
    }

    public static BaseAttribute getPluginBaseAttribute(String packageName) {
        return null;
    }
}
