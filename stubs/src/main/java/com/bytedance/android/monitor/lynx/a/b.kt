// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitor.lynx.a.b): the Lynx view monitor config (obfuscated):
// bid and monitor; a(executor), c(perf), b(report), d(error), e(blank), a(common) settings, a(name) container name.
package com.bytedance.android.monitor.lynx.a

import com.bytedance.android.monitor.webview.ITTLiveWebViewMonitor
import org.json.JSONObject
import java.util.concurrent.Executor

class b(val bid: String, val monitor: ITTLiveWebViewMonitor) {
    var executor: Executor? = null
        private set
    var containerName: String? = null
        private set
    val settings = HashMap<String, JSONObject?>()

    fun a(executor: Executor?) { this.executor = executor }
    fun c(perf: JSONObject?) { settings["perf"] = perf }
    fun b(report: JSONObject?) { settings["report"] = report }
    fun d(error: JSONObject?) { settings["error"] = error }
    fun e(blank: JSONObject?) { settings["blank"] = blank }
    fun a(common: JSONObject?) { settings["common"] = common }
    fun a(name: String?) { containerName = name }
}
