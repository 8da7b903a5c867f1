// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.b.d): the channel registry that routes card events to
// the native listener bound to the channel.
package com.bytedance.sdk.ttlynx.core.b

import android.view.View
import java.util.concurrent.ConcurrentHashMap

class d private constructor() {
    companion object a {
        private val listeners = ConcurrentHashMap<String, com.bytedance.sdk.ttlynx.core.b.a>()

        /** Unbinds channel. */
        @JvmStatic
        fun a(channel: String) {
            listeners.remove(channel)
        }

        /** Binds listener to channel, replacing the one bound before. */
        @JvmStatic
        fun b(channel: String, listener: com.bytedance.sdk.ttlynx.core.b.a) {
            listeners[channel] = listener
        }

        /** Sends an event to the listener of channel; false when none is bound or it did not handle it. */
        @JvmStatic
        fun dispatch(channel: String, view: View?, event: String?, type: String?, params: String?, data: String?): Boolean =
            listeners[channel]?.a(view, event, type, params, data) ?: false
    }
}
