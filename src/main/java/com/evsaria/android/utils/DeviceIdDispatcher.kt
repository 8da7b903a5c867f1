/*
 * Delivers the device id from AppLogService to StringCallback listeners. registerListener answers
 * at once when an id already exists; otherwise it keeps the listener until
 * notifyWithCurrentDeviceId broadcasts. Kept listeners are never removed after a broadcast, so
 * they receive each later broadcast until unregistered.
 */
package com.evsaria.android.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.applog.AppLogService

object DeviceIdDispatcher {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    private val listeners = ArrayList<StringCallback>()

    fun registerListener(listener: StringCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this as Any, quickRedirect, false, 30606).isSupported) {
            return
        }
        // Ignores a listener that is already registered, so it is never stored twice.
        if (!listeners.isEmpty() && listeners.contains(listener)) {
            return
        }
        val deviceId = AppLogService.get().deviceId
        deviceId?.let { listener.onResult(it) }
        // A listener that received an id immediately is not stored, so it gets only that one call.
        if (deviceId == null) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: StringCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this as Any, quickRedirect, false, 30608).isSupported) {
            return
        }
        listeners.remove(listener)
    }

    fun notifyWithCurrentDeviceId() {
        if (PatchProxy.proxy(arrayOf<Any>(), this as Any, quickRedirect, false, 30607).isSupported) {
            return
        }
        // When no id exists yet, "0" is broadcast, and waiting listeners still receive it.
        notifyListeners(AppLogService.get().deviceId ?: "0")
    }

    private fun notifyListeners(deviceId: String) {
        if (PatchProxy.proxy(arrayOf<Any>(deviceId), this as Any, quickRedirect, false, 30605).isSupported || listeners.isEmpty()) {
            return
        }
        // Iterates over a copy, so a listener may unregister itself inside onResult without
        // disturbing the loop.
        val delegateListeners = mutableListOf<StringCallback>()
        delegateListeners.addAll(listeners)
        for (listener in delegateListeners) {
            listener.onResult(deviceId)
        }
    }
}
