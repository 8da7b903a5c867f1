// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.b.d): the obfuscated face of the action registry; a
// listener bound to a channel here is kept in ActionRegistry under that channel.
package com.bytedance.sdk.ttlynx.core.b

import android.view.View
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry

class d private constructor() {
    companion object a {
        /** Unbinds channel. */
        @JvmStatic
        fun a(channel: String) {
            ActionRegistry.unregister(channel)
        }

        /** Binds listener to channel, replacing the one bound before. */
        @JvmStatic
        fun b(channel: String, listener: com.bytedance.sdk.ttlynx.core.b.a) {
            ActionRegistry.register(channel, object : ActionCallback {
                override fun onAction(view: View?, tag: String?, action: String?, param1: String?, param2: String?): Boolean =
                    listener.a(view, tag, action, param1, param2)
            })
        }

        /** Sends an event to the listener of channel; false when none is bound or it did not handle it. */
        @JvmStatic
        fun dispatch(channel: String, view: View?, event: String?, type: String?, params: String?, data: String?): Boolean =
            ActionRegistry.dispatch(channel, view, event, type, params, data)
    }
}
