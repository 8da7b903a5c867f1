// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.action.ActionRegistry): routes the actions a Lynx card
// sends to the native handler registered under the target id (one handler an id, the last one wins). The
// obfuscated registry core.b.d keeps its handlers here too.
package com.bytedance.sdk.ttlynx.core.action

import android.view.View
import java.util.concurrent.ConcurrentHashMap

object ActionRegistry {
    private val callbacks = ConcurrentHashMap<String, ActionCallback>()

    @JvmStatic
    fun register(id: String, callback: ActionCallback) {
        callbacks[id] = callback
    }

    @JvmStatic
    fun unregister(id: String) {
        callbacks.remove(id)
    }

    /** Sends action to the handler of id; false when none is registered or it did not handle it. */
    @JvmStatic
    fun dispatch(id: String, view: View?, tag: String?, action: String?, param1: String?, param2: String?): Boolean =
        callbacks[id]?.onAction(view, tag, action, param1, param2) ?: false

    /**
     * An event a card's script sends through the TTLynxBridge module to the handler registered
     * under templateId (the card's container id): onAction(view, templateId, eventName, type, params).
     */
    @JvmStatic
    fun dispatchEvent(eventName: String?, view: View?, params: String?, type: String?, extra: String?, templateId: String?): Boolean =
        templateId?.let { dispatch(it, view, it, eventName, type, params) } ?: false

    /** As dispatchEvent, on the caller's thread; answers "true" when a handler took the event, else "false". */
    @JvmStatic
    fun dispatchEventForResult(eventName: String?, params: String?, templateId: String?): String =
        dispatchEvent(eventName, null, params, null, null, templateId).toString()
}
