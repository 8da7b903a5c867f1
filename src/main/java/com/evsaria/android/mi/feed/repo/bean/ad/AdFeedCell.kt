/*
 * Feed cell that carries an AdInfo, plus static checks that classify a cell as a video ad or a
 * note ad, or read its app package show type. After deserialization, parseRawData parses the raw
 * JSON string into the ad model, shares it as the lynx model, and initializes the lynx template
 * URL. It then rewrites template URLs to a local domain on local-test channels and finally
 * initializes the render type, in that order.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.gson.GsonCache

open class AdFeedCell : AbsFeedCell() {
    companion object {

        private const val MATCH_TAIL = "/bds/lynx"

        private const val LOCAL_DOMAIN = "https://objects.example/obj/gecko-internal"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * True only when adInfo, its adModel and that model's videoModel are all non-null.
         */
        fun isVideoAd(feedCell: AdFeedCell): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(feedCell), this, changeQuickRedirect, false, 18570)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val adInfo = feedCell.adInfo
            val adModel = if (adInfo == null) null else adInfo.adModel
            var videoModel: AdVideoModel? = null
            if (adInfo != null && adModel != null) {
                videoModel = adModel.videoModel
            }
            return videoModel != null
        }

        /**
         * True only for a non-null, non-empty image list; this check is independent of isVideoAd,
         * so a cell can satisfy both.
         */
        fun isNoteAd(feedCell: AdFeedCell): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any>(feedCell), this, changeQuickRedirect, false, 18572)
            if (result.isSupported) {
                return result.result as Boolean
            }
            val adInfo = feedCell.adInfo
            val adModel = if (adInfo == null) null else adInfo.adModel
            return if (adInfo != null && adModel != null) {
                val imageList = adModel.imageList
                imageList != null && !imageList.isEmpty()
            } else {
                false
            }
        }

        fun getAppPkgShowType(feedCell: AdFeedCell?): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(feedCell), this, changeQuickRedirect, false, 18571)
            if (result.isSupported) {
                return result.result as Int
            }
            // A null at any link of the chain, including a null cell, yields 0.
            return feedCell?.adInfo?.adModel?.appPkgInfo?.showType ?: 0
        }
    }

    @SerializedName("ad_info")
    var adInfo: AdInfo? = null

    /**
     * Callers may pass their own Gson; null falls back to the shared GsonCache instance. With a
     * null adInfo, nothing happens.
     */
    fun parseRawData(_gson: Gson? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(_gson), this, changeQuickRedirect, false, 18575).isSupported) {
            return
        }
        adInfo?.let {
            // A null or empty rawDataStr skips parsing and leaves any existing adModel unchanged;
            // a parse error propagates, because nothing here catches it.
            if (!it.rawDataStr.isNullOrEmpty()) {
                it.adModel = (_gson ?: GsonCache.inst().gson).fromJson(it.rawDataStr, AdModel::class.java)
            }
            // lynxAdModel receives the same reference as adModel, not a copy.
            it.lynxAdModel = it.adModel
            it.initLynxTemplateUrl()

            // Only the first meta entry is considered; the value is null if the list is empty or
            // any link is missing.
            val meta = it.adModel?.lynxDynamicAd?.meta?.firstOrNull()
            localTestChangeLynxUrl(it, meta)
            it.initRenderType()
        }
    }

    // On local test builds, points lynx template urls at the local domain
    private fun localTestChangeLynxUrl(adInfo: AdInfo?, meta: DynamicMeta?) {
        if (PatchProxy.proxy(arrayOf(adInfo, meta), this, changeQuickRedirect, false, 18573).isSupported) {
            return
        }
        // Without both arguments and a local-test channel, the method returns and the URLs stay
        // unchanged.
        if (adInfo == null || meta == null) return
        if (!ChannelUtil.isLocalTest()) return

        val templateUrl = adInfo.templateUrl ?: ""
        val index = templateUrl.indexOf(MATCH_TAIL, ignoreCase = true)
        if (index >= 0) {
            val subString = templateUrl.substring(0, index)
            val newUrl = LOCAL_DOMAIN + templateUrl.substring(subString.length)
            adInfo.templateUrl = newUrl
        }

        meta.style?.let {
            val templateUrl = it.templateUrl ?: ""
            val index = templateUrl.indexOf(MATCH_TAIL, ignoreCase = true)
            if (index >= 0) {
                val subString = templateUrl.substring(0, index)
                val newUrl = LOCAL_DOMAIN + templateUrl.substring(subString.length)
                it.templateUrl = newUrl
            }
        }

        // Only each component's templateUrl is replaced, in place; the map's keys and entries are
        // not modified during the loop.
        val components = meta.components
        if (components.isNullOrEmpty()) return

        for (key in components.keys) {
            components[key]?.let { component ->
                val templateUrl = component.templateUrl ?: ""
                val index = templateUrl.indexOf(MATCH_TAIL, ignoreCase = true)
                if (index >= 0) {
                    val subString = templateUrl.substring(0, index)
                    val newUrl = LOCAL_DOMAIN + templateUrl.substring(subString.length)
                    component.templateUrl = newUrl
                }
            }
        }
    }
}
