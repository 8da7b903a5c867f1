/*
 * Maps boolean request flags from JSON, each true only for a positive integer, plus netKitType as
 * a raw integer defaulting to 0, and answers block-list checks by URL prefix.
 */
package com.bytedance.android.ad.security.adlp.settings

import org.json.JSONObject

class WebRequestConfig(val json: JSONObject) {
    val isSendResponseToWebview: Boolean =
        json.optInt("send_response_to_webview") > 0

    val netKitType: Int =
        json.optInt("net_kit_type")

    val isUseInnerThreadPool: Boolean =
        json.optInt("use_inner_thread_pool", 0) > 0

    val isEnableLazyRequest: Boolean =
        json.optInt("enable_lazy_request", 0) > 0

    val isEnableFrequencyControl: Boolean =
        json.optInt("enable_frequency_control", 0) > 0

    private val enableBlockList: Boolean =
        json.optInt("enable_block_list", 0) > 0

    private val blockList: ArrayList<String> = ArrayList<String>().also { blockList ->
        json.optJSONArray("block_list")?.run {
            for (i in 0 until length()) {
                optString(i, null)?.takeIf { it.isNotEmpty() }?.let { blockList.add(it) }
            }
        }
    }

    /**
     * Returns false unless enable_block_list is positive and url is non-empty; for example
     * block_list ["/api/"] makes "/api/x" match and "/web" not. Empty entries never enter the
     * list.
     */
    fun isInBlockList(url: String?): Boolean {
        if (!enableBlockList) return false
        if (url.isNullOrEmpty()) return false
        return blockList.firstOrNull { url.startsWith(it) }?.isNotEmpty() == true
    }

}
