// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.util.ThreadUtils): whether the caller runs on the main
// thread.
package com.bytedance.sdk.ttlynx.core.util

import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
