// Stand-in for the hybrid monitor SDK v2 (com.bytedance.android.monitorV2.lynx_helper.LynxViewMonitorHelper): the
// monitor configs registered per LynxView (held weakly).
package com.bytedance.android.monitorV2.lynx_helper

import com.bytedance.android.monitorV2.lynx.config.LynxViewMonitorConfig
import com.lynx.tasm.LynxView
import java.util.WeakHashMap

object LynxViewMonitorHelper {
    private val configs = WeakHashMap<LynxView, LynxViewMonitorConfig>()

    @JvmStatic
    @Synchronized
    fun registerLynxMonitor(view: LynxView, config: LynxViewMonitorConfig) {
        configs[view] = config
    }

    @JvmStatic
    @Synchronized
    fun configOf(view: LynxView): LynxViewMonitorConfig? = configs[view]
}
