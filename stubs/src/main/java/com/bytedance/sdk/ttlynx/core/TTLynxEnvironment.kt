// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.TTLynxEnvironment): sets up the Lynx environment once
// and keeps the monitor registrations of containers (which config each view reports with).
package com.bytedance.sdk.ttlynx.core

import android.view.View
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.LynxViewBuilder
import java.util.WeakHashMap

object TTLynxEnvironment {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun initialize() {
        if (initialized) return
        LynxEnv.inst()
        initialized = true
    }

    @JvmStatic
    fun hasInitializedLynxEnv(): Boolean = initialized

    @JvmStatic
    fun getInstance(): TTLynxEnvironment = this

    /** Prepares monitoring for a view about to be built from builder; bindView ties it to the view. */
    fun initMonitor(builder: LynxViewBuilder): MonitorBinding = MonitorBinding(builder)

    @JvmStatic
    fun getLynxMonitorService(): LynxMonitorService = LynxMonitorService

    class MonitorBinding(val builder: LynxViewBuilder) {
        var view: View? = null
            private set

        fun bindView(view: View) {
            this.view = view
        }
    }

    object LynxMonitorService {
        private val configs = WeakHashMap<View, HybridMonitorConfig>()

        @Synchronized
        fun register(view: View, config: HybridMonitorConfig) {
            configs[view] = config
        }

        @Synchronized
        fun configOf(view: View): HybridMonitorConfig? = configs[view]
    }
}
