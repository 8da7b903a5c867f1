/*
 * Turns ad objects from the splash and video ad SDKs into the feed's AdModel. The two splash
 * converters return null when the input is null or has neither an openUrl nor a webUrl. fromBaseAd
 * always builds a model from the URLs its caller passes in, and copies more fields. Each method
 * lets PatchProxy answer first and returns its result when isSupported.
 */
package com.evsaria.android.superb.m_ad.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ad.splashapi.SplashAdInfo
import com.ss.android.ad.splashapi.origin.ISplashAdModel
import com.ss.android.excitingvideo.model.BaseAd
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel

object AdModelConverter{
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * 将开屏SDK广告对象转换成AdModel
     */
    fun fromSplashAdInfo(splashAdInfo: SplashAdInfo?): AdModel? {
        val proxy =
            PatchProxy.proxy(arrayOf(splashAdInfo), this, quickRedirect, false, 26420)
        if (proxy.isSupported) {
            return proxy.result as AdModel?
        }

        var openUrl: String? = null
        var webUrl: String? = null

        // Only the url string of each URL info is taken; a missing info object leaves that URL
        // null.
        splashAdInfo?.splashAdUrlInfo?.let { splashAdUrlInfo ->
            openUrl = splashAdUrlInfo.openUrl?.url
            webUrl = splashAdUrlInfo.webUrl?.url
        }

        // At least one landing target is required. Example: openUrl null and webUrl set gives a
        // model with only webUrl filled in.
        if (splashAdInfo != null && (openUrl != null || webUrl != null)) {
            return AdModel().apply {
                id = splashAdInfo.adId
                logExtra = splashAdInfo.logExtra
                // this. is needed because the local openUrl and webUrl shadow the AdModel
                // properties inside apply.
                this.openUrl = openUrl
                this.webUrl = webUrl
                webTitle = splashAdInfo.webTitle
            }
        }

        return null
    }


    fun fromSplashAdModel(ad: ISplashAdModel?): AdModel? {
        val proxy =
            PatchProxy.proxy(arrayOf(ad), this, quickRedirect, false, 26418)
        if (proxy.isSupported) {
            return proxy.result as AdModel?
        }

        // The URLs are read straight off the model, rather than through a nested URL-info object
        // as in fromSplashAdInfo.
        val openUrl = ad?.openUrl
        val webUrl = ad?.webUrl

        if (ad != null && (openUrl != null || webUrl != null)) {
            return AdModel().apply {
                id = ad.id
                logExtra = ad.logExtra
                this.openUrl = openUrl
                this.webUrl = webUrl
                webTitle = ad.webTitle
            }
        }

        return null
    }

    /**
     * 通过可用的openUrl或webUrl包装一个AdModel
     */
    fun fromBaseAd(webUrl: String?, openUrl: String?, baseAd: BaseAd): AdModel {
        val proxy =
            PatchProxy.proxy(
                arrayOf<Any?>(
                    webUrl,
                    openUrl,
                    baseAd
                ), this, quickRedirect, false, 26417
            )
        if (proxy.isSupported) {
            return proxy.result as AdModel
        }

        // No URL check is made here, so both URLs may be null; only baseAd must be non-null.
        return AdModel().apply {
            logExtra = baseAd.logExtra
            this.webUrl = webUrl
            this.openUrl = openUrl
            avatarUrl = baseAd.avatarUrl
            webTitle = baseAd.webTitle
            source = baseAd.source
            type = baseAd.type
            id = baseAd.id
            // The SDK's packageName is stored as appPackage.
            appPackage = baseAd.packageName
            downloadUrl = baseAd.downloadUrl
            downloadMode = baseAd.downloadMode
        }
    }


}
