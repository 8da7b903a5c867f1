/*
 * Holds monitor event parameters in three JSON objects that callers fill directly, and builds one
 * flat object from them on each read of mergedJson.
 */
package com.ss.android.excitingvideo.monitor

import org.json.JSONObject

/**
 * 用来保存monitor event参数
 */
internal class SdkMonitorEventParam {
    val category = JSONObject()

    val metric = JSONObject()

    val logExtra = JSONObject()

    /**
     * 将category/metric/logExtra 合并在一起形成json
     */
    val mergedJson: JSONObject
        get() {
            val merged = JSONObject()
            // Later puts overwrite earlier ones, so a key repeated across sources keeps the
            // logExtra value, then the metric value, over category.
            putAll(merged, category)
            putAll(merged, metric)
            putAll(merged, logExtra)
            return merged
        }

    private fun putAll(target: JSONObject, jsonObject: JSONObject) {
        val keys = jsonObject.keys()
        var k: String
        while (keys.hasNext()) {
            k = keys.next()
            target.put(k, jsonObject[k])
        }
    }
}
