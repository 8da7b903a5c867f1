// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.event.LynxEventCenter): binds a page's event interceptor
// to the page's identifier in the action registry, where the cards' events for that id are dispatched.
package com.bytedance.sdk.ttlynx.core.event

import android.view.View
import com.bytedance.sdk.ttlynx.core.action.ActionCallback
import com.bytedance.sdk.ttlynx.core.action.ActionRegistry

object LynxEventCenter {
    @JvmStatic
    fun register(identifier: String, interceptor: LynxEventInterceptor) {
        ActionRegistry.register(identifier, object : ActionCallback {
            override fun onAction(view: View?, tag: String?, action: String?, param1: String?, param2: String?): Boolean =
                interceptor.onEvent(view, tag, action, param1, param2)
        })
    }

    @JvmStatic
    fun unregister(identifier: String) {
        ActionRegistry.unregister(identifier)
    }
}
