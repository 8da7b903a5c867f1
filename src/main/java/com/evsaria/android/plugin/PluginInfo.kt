package com.evsaria.android.plugin

/** A plugin as the plugin events name it: its package. */
class PluginInfo(private val packageName: String) {
    fun getPackageName(): String = packageName
}
