// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.LynxViewBinder/LynxMonitorRegistrar): hands the
// built LynxView to a monitor module registered before it existed; and a monitor setup: register the module on
// the builder, then attach the monitor to the built view.
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder

interface LynxViewBinder {
    fun bindView(lynxView: LynxView)
}

interface LynxMonitorRegistrar {
    fun registerMonitorModule(lynxViewBuilder: LynxViewBuilder): LynxViewBinder

    /** Attaches the monitor to the built view (same as attachMonitorToView). */
    fun registerMonitor(lynxView: LynxView, config: HybridMonitorConfig) = attachMonitorToView(lynxView, config)

    fun attachMonitorToView(lynxView: LynxView, hybridMonitorConfig: HybridMonitorConfig) {}
}
