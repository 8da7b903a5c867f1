package com.evsaria.android.plugin

/** A plugin as the plugin events name it: its package and version code. */
class PluginInfo(private val packageName: String, private val versionCode: Int) {
    fun getPackageName(): String = packageName

    fun getVersionCode(): Int = versionCode
}
