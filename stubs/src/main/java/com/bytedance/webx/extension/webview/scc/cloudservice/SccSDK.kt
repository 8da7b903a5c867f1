// Stand-in for the WebX SCC SDK (com.bytedance.webx.extension.webview.scc.cloudservice.SccSDK/SccCloudService): the
// URL safety check. The SDK-wide net adapter and debug flag; per service, the verdicts known for URLs (from the
// cloud, which this build has no server for, so only URLs the host marked) and the trusted URLs that skip the check.
package com.bytedance.webx.extension.webview.scc.cloudservice

import android.webkit.WebResourceResponse
import com.bytedance.webx.extension.webview.scc.cloudservice.network.NetAdapter
import com.google.gson.JsonObject
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object SccSDK {
    @Volatile
    private var netAdapter: NetAdapter? = null
    @Volatile
    var isDebug: Boolean = false
        private set

    @JvmStatic
    fun getNetAdapter(): NetAdapter? = netAdapter

    @JvmStatic
    fun setNetAdapter(adapter: NetAdapter?) {
        netAdapter = adapter
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        isDebug = debug
    }
}

class SccCloudService {
    private val trusted = ConcurrentHashMap.newKeySet<String>()
    private val verdicts = ConcurrentHashMap<String, JSONObject>()
    private val notices = ConcurrentHashMap.newKeySet<String>()
    private val denies = ConcurrentHashMap.newKeySet<String>()
    @Volatile
    var enabled: Boolean = true
        private set

    fun applyConfig(config: JsonObject) {
        config.get("scc_cs_enable")?.let { enabled = it.asBoolean }
    }

    fun addTrustedUrl(url: String) {
        trusted.add(url)
    }

    fun removeTrustedUrl(url: String) {
        trusted.remove(url)
    }

    /** Records a verdict for url (code, data.label...), as the cloud would answer it. */
    fun putResult(url: String, result: JSONObject) {
        verdicts[url] = result
    }

    /** The verdict for url, or null when the check is off, the URL is trusted or nothing is known. */
    fun querySccResult(url: String): JSONObject? {
        if (!enabled || url in trusted) return null
        return verdicts[url]
    }

    fun handleNotice(url: String) {
        notices.add(url)
    }

    fun handleDeny(url: String) {
        denies.add(url)
    }

    fun isNotice(url: String): Boolean = url in notices

    fun isDeny(url: String): Boolean = url in denies

    /** A denied URL's request gets an empty answer; others go on. */
    fun interceptRequest(url: String): WebResourceResponse? =
        if (url in denies) WebResourceResponse("text/plain", "UTF-8", java.io.ByteArrayInputStream(ByteArray(0))) else null

    fun clear() {
        verdicts.clear()
        notices.clear()
        denies.clear()
    }
}
