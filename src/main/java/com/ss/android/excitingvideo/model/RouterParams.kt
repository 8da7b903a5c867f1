/*
 * Groups the link targets for routing (open, web, micro app, quick app, native site and WeChat
 * mini app), a tracking string and the BaseAd they came from, and turns them into and back from
 * JSON through the shared Gson instance. Instances come either from fromBaseAd, which copies the
 * matching fields of an ad, or from fromJson, and toJson gives the string form.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.ss.android.excitingvideo.utils.BaseAdTypeAdapter
import com.ss.android.excitingvideo.utils.GsonUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class RouterParams @JvmOverloads constructor(
    @JsonAdapter(BaseAdTypeAdapter::class)
    @SerializedName("base_ad")
    var baseAd: BaseAd? = null,
    @SerializedName("open_url")
    var openUrl: String? = null,
    @SerializedName("web_url")
    var webUrl: String? = null,
    @SerializedName("web_title")
    var webTitle: String? = null,
    @SerializedName("micro_app_url")
    var microAppUrl: String? = null,
    @SerializedName("quick_app_url")
    var quickAppUrl: String? = null,
    @SerializedName("native_site_config")
    var nativeSiteConfig: NativeSiteConfig? = null,
    @SerializedName("native_site_ad_info")
    var nativeSiteAdInfo: String? = null,
    @SerializedName("app_data")
    var appData: String? = null,
    @SerializedName("site_id")
    var siteId: String? = null,
    @SerializedName("wc_miniapp_info")
    var weChatMiniAppInfo: WeChatMiniAppInfo? = null,
    @SerializedName("track")
    var trackParams: String? = null
) {

    fun toJson(): String? {
        return GsonUtil.getGson().toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromBaseAd(baseAd: BaseAd?): RouterParams? {
            // A null ad gives null. Otherwise quickAppUrl and trackParams are always left null,
            // and the other link fields are copied from the ad.
            return baseAd?.run {
                RouterParams(
                    baseAd = this,
                    openUrl = this.openUrl,
                    webUrl = this.webUrl,
                    webTitle = this.webTitle,
                    microAppUrl = this.microAppUrl,
                    quickAppUrl = null,
                    nativeSiteConfig = this.nativeSiteConfig,
                    nativeSiteAdInfo = this.nativeSiteAdInfo,
                    appData = this.appData,
                    siteId = this.siteId,
                    weChatMiniAppInfo = this.weChatMiniAppInfo,
                    trackParams = null
                )
            }
        }

        @JvmStatic
        fun fromJson(json: String?): RouterParams? {
            // A null string returns null without reaching Gson, while any other string goes
            // straight to Gson.
            return if (json != null) GsonUtil.getGson()
                .fromJson(json, RouterParams::class.java) else null
        }
    }
}
