// Stand-in for the hybrid monitor SDK v2 (com.bytedance.android.monitorV2.lynx.config.LynxViewMonitorConfig): the
// monitor config of a LynxView: its bid, the monitor its events go to, the executor they are reported on, whether
// monitoring is on and the virtual app id.
package com.bytedance.android.monitorV2.lynx.config

import com.bytedance.android.monitorV2.webview.IHybridMonitor
import java.util.concurrent.Executor

class LynxViewMonitorConfig(val bid: String, val monitor: IHybridMonitor) {
    var executor: Executor? = null
        private set
    var enableMonitor: Boolean = true
        private set
    var virtualAID: String? = null
        private set

    fun setExecutor(executor: Executor?) { this.executor = executor }
    fun setEnableMonitor(enable: Boolean) { enableMonitor = enable }
    fun setVirtualAID(aid: String?) { virtualAID = aid }
}
