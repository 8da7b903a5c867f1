/*
 * The receiver is only handed out here, and whoever registers it starts the updates. Listeners are
 * called only when the online state flips.
 */
package com.bytedance.upc.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Follows connectivity broadcasts and tells its listeners whether the device is online.
 */
internal object UpcNetChangeManager {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    @Volatile
    var isConnected: Boolean = true
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            @Suppress("DEPRECATION")
            val connected = cm?.activeNetworkInfo?.isConnected == true
            if (connected != isConnected) {
                isConnected = connected
                // The list is copied under the lock and the listeners are called outside it, so a
                // listener may add another without a concurrent-modification error.
                synchronized(listeners) { listeners.toList() }.forEach { it(connected) }
            }
        }
    }

    fun receiver(): BroadcastReceiver = receiver

    fun addListener(listener: (Boolean) -> Unit) {
        synchronized(listeners) { listeners.add(listener) }
    }
}
