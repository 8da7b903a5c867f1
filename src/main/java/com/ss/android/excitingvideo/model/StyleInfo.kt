/*
 * Describes an ad style's template (type codes, inline template data and the template's URI and
 * URL) and turns it into and back from JSON through the shared Gson instance. The JSONObject
 * overload makes its input a string and passes it to the String overload.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.GsonUtil
import kotlin.jvm.JvmStatic
import org.json.JSONObject

data class StyleInfo(
        /**
         * 广告类型
         */
        @SerializedName("ad_type")
        val adType: Int,
        @SerializedName("data_type")
        val dataType: Int,
        @SerializedName("style_id")
        val styleId: Int,
        /**
         * 模板数据
         */
        @SerializedName("template_data")
        val templateData: String?,
        /**
         * 模板文件类型
         */
        @SerializedName("template_file_type")
        val templateFileType: Int,
        @SerializedName("template_uri")
        val templateUri: String?,
        @SerializedName("template_url")
        val templateUrl: String?
) {
    fun toJson(): String? {
        return GsonUtil.getGson().toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): StyleInfo? {
            return fromJson(jsonObject?.toString())
        }

        @JvmStatic
        fun fromJson(json: String?): StyleInfo? {
            // Both null and empty strings give null, so a missing or blank style never reaches
            // Gson.
            if (json.isNullOrEmpty()) {
                return null
            }
            return GsonUtil.getGson().fromJson(json, StyleInfo::class.java)
        }
    }
}
