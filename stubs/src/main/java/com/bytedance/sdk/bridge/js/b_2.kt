// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): registers the events a page may receive, with
// their privilege (obfuscated class "b" of package js).
package com.bytedance.sdk.bridge.js

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.sdk.bridge.d
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper

class b_2 private constructor() {
    companion object a {
        @JvmStatic
        fun a(event: String, privilege: String) {
            JsbridgeEventHelper.registerEvent(event, privilege)
        }

        /** Registers a bridge module for as long as the lifecycle lives: it is dropped on destroy. */
        @JvmStatic
        fun a(module: Any, lifecycle: Lifecycle) {
            d.a.a(module)
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    d.a.unregister(module)
                }
            })
        }
    }
}
