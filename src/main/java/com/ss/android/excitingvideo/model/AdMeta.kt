/*
 * Parses ad metadata, a style block plus a map of named components, from JSON with Gson; the
 * JSONObject overload turns its input into text and reuses the string overload.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName
import com.ss.android.ad.lynx.api.model.ComponentInfo
import com.ss.android.excitingvideo.utils.GsonUtil
import org.json.JSONObject

data class AdMeta(
    @SerializedName("style")
    val styleInfo: StyleInfo? = null,
    @SerializedName("components")
    val components: Map<String, ComponentInfo>? = null
) {
    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): AdMeta? {
            return fromJson(jsonObject?.toString())
        }

        @JvmStatic
        fun fromJson(json: String?): AdMeta? {
            // Null or empty text returns null before reaching Gson, and any key absent from the
            // JSON leaves its field null.
            if (json.isNullOrEmpty()) {
                return null
            }
            return GsonUtil.gson.fromJson(json, AdMeta::class.java)
        }
    }
}
