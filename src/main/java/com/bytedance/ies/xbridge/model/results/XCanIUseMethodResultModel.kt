/*
 * Carries an availability flag and two string lists and flattens them into a string-keyed map,
 * alongside a fixed list of the same key names.
 */
package com.bytedance.ies.xbridge.model.results

import kotlin.jvm.JvmStatic

class XCanIUseMethodResultModel : XBaseResultModel() {
    var isAvailable: Boolean? = null
    var params: List<String>? = null
    var results: List<String>? = null

    /**
     * Lists exactly the three keys that convert can write, in the same spelling.
     */
    override fun provideResultList(): List<String> {
        return ArrayList<String>().apply {
            add("isAvailable")
            add("params")
            add("results")
        }
    }

    companion object {
        @JvmStatic
        fun convert(data: XCanIUseMethodResultModel): Map<String, Any?>? {
            // A null isAvailable makes the whole result null even if the lists are set; for
            // example, params = ["a"] with isAvailable null gives null.
            if (data.isAvailable == null) {
                return null
            }
            val map = mutableMapOf<String, Any?>()
            data.isAvailable?.let { map["isAvailable"] = it }
            data.params?.let { map["params"] = it }
            data.results?.let { map["results"] = it }
            return map
        }
    }
}
