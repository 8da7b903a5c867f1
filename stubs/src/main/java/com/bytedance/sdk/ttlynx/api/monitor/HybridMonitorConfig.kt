// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig): the hybrid monitor config
// of a Lynx page; holds the host's monitor callback.
package com.bytedance.sdk.ttlynx.api.monitor

import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor

open class HybridMonitorConfig {
    private var monitorCallback: ITTLiveWebViewMonitor? = null

    /** Where the page's monitor events go; the container fills in its own when null. */
    var reporter: HybridMonitorReporter? = null

    /** The bid and virtual app id the host's monitor reports Lynx pages under; empty unless the host sets them. */
    var bid: String = ""
    var virtualAid: String = ""

    fun bid(): String = bid

    fun virtualAid(): String = virtualAid

    fun setMonitorCallback(callback: ITTLiveWebViewMonitor?) {
        monitorCallback = callback
    }

    fun getMonitorCallback(): ITTLiveWebViewMonitor? = monitorCallback
}
