// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.d.a): the Lynx monitor registry (obfuscated):
// a(view, config) registers a LynxView's monitor config (held weakly); b(view) answers it.
package com.bytedance.android.monitor.d

import com.bytedance.android.monitor.lynx.a.b
import com.lynx.tasm.LynxView
import java.util.WeakHashMap

object a {
    private val configs = WeakHashMap<LynxView, b>()

    @JvmStatic
    @Synchronized
    fun a(view: LynxView, config: b) {
        configs[view] = config
    }

    @JvmStatic
    @Synchronized
    fun b(view: LynxView): b? = configs[view]
}
