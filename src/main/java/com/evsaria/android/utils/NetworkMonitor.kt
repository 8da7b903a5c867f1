/*
 * Keeps one connectivity receiver registered while listeners exist and passes each change of
 * network type to them along with the previous type. The first addListener registers the receiver
 * and records the starting type; removeListener unregisters it and forgets the type once the last
 * listener leaves. onConnectivityChanged compares each new type with the recorded one.
 */
package com.evsaria.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells listeners when the kind of network changes (none, mobile, wifi). The connectivity
 * broadcast is listened to while at least one listener is added.
 */
object NetworkMonitor {

    interface NetworkChangeListener {
        fun onNetworkChanged(currentNetwork: BaseNetworkUtils.NetworkType, previousNetwork: BaseNetworkUtils.NetworkType)
    }

    /**
     * Copy-on-write lets listeners be added or removed while onConnectivityChanged is iterating,
     * without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()
    private var currentType: BaseNetworkUtils.NetworkType? = null
    private var receiver: BroadcastReceiver? = null

    @Synchronized
    fun addListener(listener: NetworkChangeListener) {
        // A listener already present is not added twice and causes no further work.
        if (!listeners.addIfAbsent(listener)) return
        if (receiver == null) {
            val context = ContextSupplier.getApplicationContext() ?: return
            // Recording the type at registration gives the receiver a baseline, so a broadcast
            // reporting the same type is dropped.
            currentType = BaseNetworkUtils.getNetworkType(context)
            receiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent?) {
                    onConnectivityChanged(ctx)
                }
            }
            @Suppress("DEPRECATION")
            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    @Synchronized
    fun removeListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            receiver?.let { r ->
                try {
                    ContextSupplier.getApplicationContext()?.unregisterReceiver(r)
                } catch (e: IllegalArgumentException) {
                    // already unregistered
                }
            }
            receiver = null
            // Clearing the type makes a later addListener read a fresh starting type.
            currentType = null
        }
    }

    /**
     * With no receiver registered no type is recorded, so each call reads the type from the
     * system.
     */
    fun getCurrentNetworkType(): BaseNetworkUtils.NetworkType =
        currentType ?: BaseNetworkUtils.getNetworkType(ContextSupplier.getApplicationContext())

    /** Listeners hear only real changes of type, each with the type before it. */
    fun onConnectivityChanged(context: Context) {
        val now = BaseNetworkUtils.getNetworkType(context)
        val previous = currentType ?: BaseNetworkUtils.NetworkType.NONE
        // With no recorded type the call always notifies, even for NONE; a change from MOBILE to
        // WIFI reports (WIFI, MOBILE), and WIFI to WIFI reports nothing.
        if (now == previous && currentType != null) return
        currentType = now
        listeners.forEach { it.onNetworkChanged(now, previous) }
    }
}
