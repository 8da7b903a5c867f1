// Stand-in for the exciting-video SDK's native landing-site config (com.ss.android.excitingvideo.model.NativeSiteConfig).
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** Which native landing site an ad opens: its Lynx scheme and the site type. */
class NativeSiteConfig(
    @SerializedName("lynx_scheme")
    var lynxScheme: String? = null,
    @SerializedName("site_type")
    var siteType: Int = 0
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): NativeSiteConfig? =
            json?.let { NativeSiteConfig(it.optString("lynx_scheme"), it.optInt("site_type")) }
    }
}
