// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): registers the events a page may receive, with
// their privilege (obfuscated class "b" of package js).
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper

class b_2 private constructor() {
    companion object a {
        @JvmStatic
        fun a(event: String, privilege: String) {
            JsbridgeEventHelper.registerEvent(event, privilege)
        }
    }
}
