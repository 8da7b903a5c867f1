package com.evsaria.android.m_lynx.bridge

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.ttlynx.core.b.d
import com.lynx.jsbridge.LynxContextModule
import com.lynx.jsbridge.LynxMethod
import com.lynx.react.bridge.Callback
import com.lynx.tasm.behavior.LynxContext

/**
 * The app's Lynx module "SupLynxBridge": a card sends an event on a channel, and the native listener bound to
 * that channel (LynxDataCenter, the ad video and live views) handles it on the main thread. The callback gets
 * whether it was handled.
 */
class SupLynxBridge(context: LynxContext, params: Any?) : LynxContextModule(context, params) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @LynxMethod
    fun sendEvent(channel: String?, event: String?, type: String?, params: String?, data: String?, callback: Callback?) {
        if (channel.isNullOrEmpty()) {
            callback?.invoke(false)
            return
        }
        mainHandler.post {
            val handled = d.dispatch(channel, null, event, type, params, data)
            callback?.invoke(handled)
        }
    }

    companion object {
        const val NAME = "SupLynxBridge"
    }
}
