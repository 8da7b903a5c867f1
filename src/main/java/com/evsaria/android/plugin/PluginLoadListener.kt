package com.evsaria.android.plugin

/** Told when a plugin has been installed (LivePluginHelper.addListener). */
interface PluginLoadListener {
    fun onPluginInstalled(plugin: PluginInfo?)
}
