package com.evsaria.android.i_web.notification

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes notifications that pages send (old bridge "sendNotification") to native observers by
 * type. Observers are called on the sender's thread.
 */
object JsNotificationCenter {

    fun interface Observer {
        fun onNotification(type: String, data: JSONObject?)
    }

    private val observers = CopyOnWriteArrayList<Pair<String, Observer>>()

    @JvmStatic
    fun addObserver(type: String, observer: Observer) {
        observers.add(type to observer)
    }

    @JvmStatic
    fun removeObserver(observer: Observer) {
        observers.removeAll { it.second === observer }
    }

    @JvmStatic
    fun sendNotification(type: String, data: JSONObject?) {
        for ((observedType, observer) in observers) {
            if (observedType == type) {
                observer.onNotification(type, data)
            }
        }
    }
}
