// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig): the hybrid monitor config
// of a Lynx page: the host's monitor callback, the bid, channel and virtual app id it reports under, whether
// monitoring is on, and the monitor's setting groups (perf, report, error, blank, common) and container name.
package com.bytedance.sdk.ttlynx.api.monitor

import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor
import org.json.JSONObject

open class HybridMonitorConfig {
    private var monitorCallback: ITTLiveWebViewMonitor? = null
    private var bidValue = ""
    private var channelValue = ""
    private var virtualAidValue = ""
    private var monitorOn = true
    private var containerNameValue: String? = null
    private val settings = HashMap<String, JSONObject?>()

    /** Where the page's monitor events go; the container fills in its own when null. */
    var reporter: HybridMonitorReporter? = null

    fun bid(): String = bidValue
    fun getBid(): String = bidValue
    fun setBid(bid: String?) { bidValue = bid ?: "" }
    fun getChannel(): String = channelValue
    fun setChannel(channel: String?) { channelValue = channel ?: "" }
    fun virtualAid(): String = virtualAidValue
    fun setVirtualAid(aid: String?) { virtualAidValue = aid ?: "" }
    fun enableMonitor(): Boolean = monitorOn
    fun setEnableMonitor(on: Boolean) { monitorOn = on }
    fun getContainerName(): String? = containerNameValue
    fun setContainerName(name: String?) { containerNameValue = name }

    fun getPerfSetting(): JSONObject? = settings["perf"]
    fun getReportSetting(): JSONObject? = settings["report"]
    fun getErrorSetting(): JSONObject? = settings["error"]
    fun getBlankSetting(): JSONObject? = settings["blank"]
    fun getCommonSetting(): JSONObject? = settings["common"]

    /** Sets one setting group: "perf", "report", "error", "blank" or "common". */
    fun setSetting(group: String, setting: JSONObject?) { settings[group] = setting }

    fun monitorCallback(): ITTLiveWebViewMonitor? = monitorCallback

    fun setMonitorCallback(callback: ITTLiveWebViewMonitor?) {
        monitorCallback = callback
    }

    fun getMonitorCallback(): ITTLiveWebViewMonitor? = monitorCallback
}
