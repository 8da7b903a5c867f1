package com.evsaria.android.live

import com.bytedance.mira.pm.PluginPackageManager
import com.bytedance.morpheus.a.a
import com.evsaria.android.base.plugin.MorpheusHelper
import com.evsaria.android.base.plugin.PluginEventListener
import com.evsaria.android.plugin.PluginInfo
import com.evsaria.android.plugin.PluginLoadListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the live plugin (a Mira plugin) is installed, so live entrances may show; listeners hear
 * of each plugin installed (the plugin events come through MorpheusHelper).
 */
object LivePluginHelper {
    const val LIVE_PLUGIN_PACKAGE = "com.evsaria.android.m_live_saas"

    @JvmStatic
    fun isLiveEnabled(): Boolean = PluginPackageManager.checkPluginInstalled(LIVE_PLUGIN_PACKAGE)

    /** Tells the feed server whether live cells can be opened here (the live plugin installed). */
    @JvmStatic
    fun applyParams(params: MutableMap<String, String>) {
        params["live_plugin_installed"] = if (isLiveEnabled()) "1" else "0"
    }

    private val loadListeners = CopyOnWriteArrayList<PluginLoadListener>()

    private val pluginEventListener = object : PluginEventListener() {
        override fun onInstall(morpheusEvent: a) {
            val plugin = PluginInfo(morpheusEvent.a())
            for (listener in loadListeners) {
                listener.onPluginInstalled(plugin)
            }
        }
    }

    init {
        MorpheusHelper.addListener(pluginEventListener)
    }

    @JvmStatic
    fun addListener(listener: PluginLoadListener) {
        loadListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: PluginLoadListener) {
        loadListeners.remove(listener)
    }
}
