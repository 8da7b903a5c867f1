/*
 * A Runnable that, when run, passes its list and callback to the ttlynx Gecko entry point,
 * together with false, 2 and null as the remaining arguments.
 */
package com.evsaria.android.m_lynx.init

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class GeckoUpdateTask(private val list: List<String>, private val callback: GeckoUpdateCallback) :
    Runnable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                15630
            ).isSupported
        ) return

        // The task holds no state besides list and callback, so running it twice repeats the same
        // call with the same list.
        com.bytedance.sdk.ttlynx.gecko.c.a(
            com.bytedance.sdk.ttlynx.gecko.c.a_10.a(),
            list,
            false,
            callback,
            2,
            null
        )
    }

}
