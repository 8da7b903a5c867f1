/*
 * A process-wide registry that maps each event class to one BusLiveData, created lazily under a
 * lock on the map. post looks up the bus by the event's runtime class, so subscribers must use
 * that exact class. unregister drops the mapping.
 */
package com.bytedance.awemeopen.apps.framework.framework.eventbus

import android.os.Handler

class EventBus private constructor() {

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes EventBus.
     */
    private val handler = Handler()

    // concurrent 另一个线程，使用 postValue 完成
    private val mBusMap: MutableMap<Class<*>, BusLiveData<*>> by lazy { mutableMapOf() }

    private fun <T> obtainLiveData(key: Class<T>): BusLiveData<T> {
        val busMap: MutableMap<Class<*>, BusLiveData<*>> = mBusMap
        synchronized(busMap) {
            var eventBus: BusLiveData<*>? = busMap[key]
            if (eventBus == null) {
                eventBus = BusLiveData(key)
                busMap[key] = eventBus
            }
            // This unchecked cast holds because each key only ever maps to BusLiveData(key).
            return eventBus as BusLiveData<T>
        }
    }

    companion object {
        private val instance = EventBus()

        internal fun getHandler(): Handler = instance.handler

        @JvmStatic
        fun <T> getLiveData(key: Class<T>): BusLiveData<T> = instance.obtainLiveData(key)

        fun <T> obtainLiveData(key: Class<T>): BusLiveData<T> = getLiveData(key)

        @JvmStatic
        fun unregister(key: Class<*>) {
            synchronized(instance.mBusMap) {
                instance.mBusMap.remove(key)
            }
        }

        @JvmStatic
        fun post(event: Any) {
            getLiveData(event.javaClass).postValue(event)
        }
    }
}
