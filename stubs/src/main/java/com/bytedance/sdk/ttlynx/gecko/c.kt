// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.c): the Gecko update manager. It asks the host's Gecko
// access (TtLynxServices.geckoDepend) to check each channel and tells the callback whether the host could be asked.
package com.bytedance.sdk.ttlynx.gecko

import com.bytedance.sdk.ttlynx.core.TtLynxServices

class c private constructor() {
    /** Told when an update request for a channel list has been handed to Gecko (false: no Gecko access). */
    interface UpdateCallback {
        fun onUpdateRequested(channels: List<String>, success: Boolean)
    }

    fun update(channels: List<String>, force: Boolean, callback: UpdateCallback?) {
        val depend = TtLynxServices.geckoDepend()
        channels.forEach { depend?.checkUpdate(it, force) }
        callback?.onUpdateRequested(channels, depend != null)
    }

    object a_10 {
        private val instance by lazy { c() }
        fun a(): c = instance
    }

    companion object {
        /** The update call with its defaulted arguments spelled out (mask and marker are ignored). */
        @JvmStatic
        fun a(manager: c, channels: List<String>, force: Boolean, callback: UpdateCallback?, mask: Int, marker: Any?) {
            manager.update(channels, force, callback)
        }
    }
}
