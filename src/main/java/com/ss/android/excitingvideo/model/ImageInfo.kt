/*
 * Holds an ad image's address and pixel size as parsed by Gson. fromJson accepts either text or a
 * JSONObject, which is turned back into text first. isValid rejects the image, logging the given
 * ad id, when url is null or empty or when either dimension is zero or negative.
 */
package com.ss.android.excitingvideo.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.GsonUtil
import com.ss.android.excitingvideo.utils.RewardLogUtils
import org.json.JSONObject

/**
 *  素材 图片
 */
data class ImageInfo(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("type")
    val type: String? = null
) {
    /**
     * 标记图片信息是否正确（url，width，height）
     */
    fun isValid(adId: Long): Boolean {
        // A null url and an empty url both fail here, so the size check only runs for images that
        // have an address.
        if (TextUtils.isEmpty(url)) {
            RewardLogUtils.error(
                "$adId image url is empty"
            )
            return false
        }
        if (width <= 0 || height <= 0) {
            RewardLogUtils.error(
                "$adId image width or height" +
                        " less zero"
            )
            return false
        }
        return true
    }

    companion object {

        /**
         * 将json object 数据转化为 ImageInfo
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): ImageInfo? {
            // A null object becomes a null string, which the overload below turns into null.
            return fromJson(jsonObject?.toString())
        }

        /**
         * 将json str 数据转化为 ImageInfo
         */
        @JvmStatic
        fun fromJson(json: String?): ImageInfo? {
            // Null or empty text returns null before Gson is called.
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return GsonUtil.getGson().fromJson(json, ImageInfo::class.java)
        }
    }
}
