/*
 * Sends named events with map data and offers a flush call.
 */
package com.evsaria.android.module.i_lynx

interface LynxEventSender {

    fun sendEvent(eventName: String, data: Map<String, Any?>)

    fun flush()

}
