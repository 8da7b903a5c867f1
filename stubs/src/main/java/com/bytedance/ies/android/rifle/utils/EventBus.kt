// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.EventBus): bridge events dispatched to the listeners registered per type.
package com.bytedance.ies.android.rifle.utils

import com.bytedance.ies.android.rifle.initializer.bridge.BridgeArgs
import com.bytedance.ies.android.rifle.initializer.bridge.EventListener
import com.bytedance.ies.android.rifle.initializer.bridge.EventType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EventBus private constructor() {
    private val listeners = ConcurrentHashMap<EventType, CopyOnWriteArrayList<EventListener<BridgeArgs>>>()

    fun register(type: EventType, listener: EventListener<BridgeArgs>) {
        val list = listeners.getOrPut(type) { CopyOnWriteArrayList() }
        if (!list.contains(listener)) list.add(listener)
    }

    fun unregister(type: EventType, listener: EventListener<BridgeArgs>) {
        listeners[type]?.remove(listener)
    }

    /** Each listener of the type gets the message, in registration order; a throwing listener does not stop the others. */
    fun dispatch(type: EventType, msg: BridgeArgs) {
        listeners[type]?.forEach {
            try {
                it.onEvent(msg)
            } catch (t: Throwable) {
                RifleLogger.e("EventBus", "listener of $type failed", t)
            }
        }
    }

    companion object {
        private val BUS = EventBus()

        @JvmStatic
        fun getBus(): EventBus = BUS

        @JvmStatic
        fun getInstance(): EventBus = BUS
    }
}
