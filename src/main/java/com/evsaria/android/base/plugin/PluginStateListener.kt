package com.evsaria.android.base.plugin

/** A part waiting on one plugin (PluginManager.addStateListener): told when it becomes usable or goes. */
interface PluginStateListener {
    fun onPluginStateChanged(plugin: Boolean)

    fun getPluginPackageName(): String
}
