// Stand-in for the exciting-video SDK's WeChat mini-program target (com.ss.android.excitingvideo.model.WeChatMiniAppInfo).
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** The WeChat mini program an ad opens: its user name and start path. */
class WeChatMiniAppInfo(
    @SerializedName("user_name")
    var userName: String? = null,
    @SerializedName("path")
    var path: String? = null
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): WeChatMiniAppInfo? =
            json?.let { WeChatMiniAppInfo(it.optString("user_name"), it.optString("path")) }
    }
}
