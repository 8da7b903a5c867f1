package com.evsaria.android.live

import com.bytedance.mira.pm.PluginPackageManager

/**
 * Whether the live plugin (a Mira plugin) is installed, so live entrances may show.
 */
object LivePluginHelper {
    const val LIVE_PLUGIN_PACKAGE = "com.evsaria.android.plugin.live"

    @JvmStatic
    fun isLiveEnabled(): Boolean = PluginPackageManager.checkPluginInstalled(LIVE_PLUGIN_PACKAGE)

    /** Tells the feed server whether live cells can be opened here (the live plugin installed). */
    @JvmStatic
    fun applyParams(params: MutableMap<String, String>) {
        params["live_plugin_installed"] = if (isLiveEnabled()) "1" else "0"
    }
}
