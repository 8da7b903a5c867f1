/*
 * Holds one ad's style template, ad data and log extra as Gson parses them from JSON, with value
 * equality over those three fields. The companion parsers share one path: fromJson3 turns a
 * JSONObject into its string form and hands it to fromJson2, which does the actual parse.
 */
package com.bytedance.android.ad.reward.onestop.model

import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.GsonUtil
import com.ss.android.mannor_data.model.AdData
import com.ss.android.mannor_data.model.StyleTemplate
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class AdModel2(
        @SerializedName(value = "style_template")
        val styleTemplate: StyleTemplate? = null,
        @SerializedName(value = "ad_data")
        val adDataModel: AdData? = null,
        @SerializedName(value = "log_extra")
        val logExtra: String? = null,
) {
    /** The ad data under the name the one-stop ads read. */
    val adData: AdData? get() = adDataModel


    companion object {
        @JvmStatic
        fun fromJson3(jsonObject: JSONObject?): AdModel2? {
            // A null object becomes a null string, so fromJson2 returns null for it.
            return fromJson2(jsonObject?.toString())
        }

        @JvmStatic
        fun fromJson2(json: String?): AdModel2? {
            // Null or empty input returns null before the parser is reached, so callers must
            // handle a null model.
            if (json.isNullOrEmpty()) {
                return null
            }
            return GsonUtil.gson.fromJson(json, AdModel2::class.java)
        }
    }

    /**
     * Compares the backing adDataModel, which also covers the adData getter because that getter
     * only returns it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdModel2) return false

        if (styleTemplate != other.styleTemplate) return false
        if (adDataModel != other.adDataModel) return false
        if (logExtra != other.logExtra) return false

        return true
    }

    /**
     * Folds each field's hash with a factor of 31, with null counting as 0, so equal models hash
     * alike; a model with all three fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = styleTemplate?.hashCode() ?: 0
        result = 31 * result + (adDataModel?.hashCode() ?: 0)
        result = 31 * result + (logExtra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdModel(styleTemplate=${styleTemplate}, adDataModel=${adDataModel}, logExtra=${logExtra})"
    }

}
