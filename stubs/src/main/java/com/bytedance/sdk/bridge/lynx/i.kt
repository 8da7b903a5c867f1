// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): marks an activity as the current Lynx host
// when it comes to the front, and tells which one it is (obfuscated name).
package com.bytedance.sdk.bridge.lynx

import android.app.Activity

class i private constructor() {
    companion object a {
        @JvmStatic
        fun a(activity: Activity?) {
            LynxActivityHelper.setActivity(activity)
        }

        /** The current Lynx host activity, or null. */
        @JvmStatic
        fun a(): Activity? = LynxActivityHelper.getActivity()
    }
}
