// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.monitor.LynxLifeCycle): one template load's life in a
// container (source, version, ways, errors, page versions) and its costs from the load start.
package com.bytedance.sdk.ttlynx.core.monitor

import org.json.JSONObject

class LynxLifeCycle(val schema: String, private val startTime: Long, val initTemplateCost: Long) {
    private var source: String = ""
    private var version: Long = 0L
    private var loadWay: String = ""
    private var subWay: String = ""
    private var fromCache = false
    private var fallbackReason: String = ""
    private var endTime: Long = 0L
    var errorCode: Int = 0
        private set
    var pageVersion: String = ""
        private set
    var released = false
        private set
    val perf = HashMap<Int, JSONObject>()

    fun setSource(source: String) { this.source = source }
    fun getSource(): String = source
    fun setVersion(version: Long) { this.version = version }
    fun getVersion(): Long = version

    /** fromCache: the template was already rendered and only data is pushed. */
    fun onTemplateReady(fromCache: Boolean, loadWay: String, subWay: String) {
        this.fromCache = fromCache
        this.loadWay = loadWay
        this.subWay = subWay
    }

    fun onUpdateData() { endTime = System.currentTimeMillis() }

    fun onLoadFailed(code: Int, message: String) {
        errorCode = code
        fallbackReason = message
        endTime = System.currentTimeMillis()
    }

    fun onLoadSuccess() { endTime = System.currentTimeMillis() }
    fun onFirstScreen() { if (endTime == 0L) endTime = System.currentTimeMillis() }
    fun onPageUpdate() { endTime = System.currentTimeMillis() }

    fun onError(code: Int, message: String) {
        errorCode = code
        fallbackReason = message
    }

    /** kind: 1 first load, 2 update. */
    fun onPerfReady(kind: Int, data: JSONObject) { perf[kind] = data }

    fun reportPageVersion(pageVersion: Any?) { this.pageVersion = pageVersion?.toString() ?: "" }

    fun onRelease(height: Int) { released = true }

    fun getSubWay(): String = subWay
    fun getFallbackReason(): String = fallbackReason
    fun isFromCache(): Boolean = fromCache

    /** From the load start to the last event, plus the channel template's parse cost. */
    fun getTotalCost(): Long = if (endTime == 0L) 0L else endTime - startTime + initTemplateCost
}
