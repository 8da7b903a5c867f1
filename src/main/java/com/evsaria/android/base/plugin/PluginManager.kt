package com.evsaria.android.base.plugin

import com.bytedance.mira.Mira
import com.bytedance.morpheus.a.a
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plugins' state for the parts that wait on one. A listener hears true when its plugin is
 * installed (at once if it already is) and false when it is deleted; the plugin events come
 * through MorpheusHelper. preLoadPlugin loads an installed plugin ahead of its first use.
 */
object PluginManager {
    private val stateListeners = CopyOnWriteArrayList<PluginStateListener>()

    private val pluginEventListener = object : PluginEventListener() {
        override fun onInstall(morpheusEvent: a) {
            dispatchState(morpheusEvent.a(), true)
        }

        override fun onDelete(morpheusEvent: a) {
            dispatchState(morpheusEvent.a(), false)
        }
    }

    init {
        MorpheusHelper.addListener(pluginEventListener)
    }

    @JvmStatic
    fun addStateListener(listener: PluginStateListener) {
        if (!stateListeners.addIfAbsent(listener)) {
            return
        }
        if (Mira.isPluginInstalled(listener.getPluginPackageName())) {
            listener.onPluginStateChanged(true)
        }
    }

    /** Loads the plugin's code now; false when it is not installed. */
    @JvmStatic
    fun preLoadPlugin(packageName: String): Boolean = Mira.loadPlugin(packageName)

    private fun dispatchState(packageName: String?, usable: Boolean) {
        for (listener in stateListeners) {
            if (listener.getPluginPackageName() == packageName) {
                listener.onPluginStateChanged(usable)
            }
        }
    }
}
