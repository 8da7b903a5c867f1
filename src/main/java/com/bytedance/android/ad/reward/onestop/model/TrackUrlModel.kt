/*
 * Holds a tracking URL entry, a private uri plus a public list of URLs, parsed by Gson. fromJson4
 * returns null for null or empty input and otherwise parses the string.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.GsonUtil
import kotlin.jvm.JvmStatic

class TrackUrlModel(
        @SerializedName(value = "uri")
        private val uri: String? = null,
        @SerializedName(value = "url_list")
        val urlList: List<String>? = null,
) {
    companion object {
        @JvmStatic
        fun fromJson4(json: String?): TrackUrlModel? {
            // Returns early so callers get null rather than a parse of nothing.
            if (json.isNullOrEmpty()) {
                return null
            }
            return GsonUtil.gson.fromJson(json, TrackUrlModel::class.java)
        }
    }

    /**
     * Both the private uri and the URL list must match; lists compare element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackUrlModel) return false

        if (uri != other.uri) return false
        if (urlList != other.urlList) return false

        return true
    }

    /**
     * With both fields null the hash is 0; otherwise the uri hash is scaled by 31 and the list
     * hash added.
     */
    override fun hashCode(): Int {
        var result = uri?.hashCode() ?: 0
        result = 31 * result + (urlList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TrackUrlModel(uri=$uri, urlList=$urlList)"
    }
}
