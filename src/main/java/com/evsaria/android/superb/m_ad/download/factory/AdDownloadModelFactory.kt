/*
 * Converts an AdModel into a download model and rewrites deep links so that a back-url placeholder
 * carries an encoded feedback address with the ad id and log extra. Both forms of
 * createDownloadModel end in createDownloadModelWithExtra, and the one-argument form passes a null
 * extra. appendBackUrlParams hands the rewriting to replaceBackUrlPlaceholder and edits the given
 * DeepLink in place. Each public method returns PatchProxy's result instead when it is supported.
 */
package com.evsaria.android.superb.m_ad.download.factory

import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.ss.android.download.api.model.DeepLink
import com.ss.android.downloadad.api.download.AdDownloadModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import org.json.JSONObject
import java.net.URLEncoder

object AdDownloadModelFactory {
    val instance: AdDownloadModelFactory get() = this


    fun createDownloadModel(adModel: AdModel): AdDownloadModel {
        val proxyResult = PatchProxy.proxy(arrayOf(adModel), this, changeQuickRedirect, false, 25158)
        return if (proxyResult.isSupported) {
            proxyResult.result as AdDownloadModel
        } else {
            createDownloadModelWithExtra(adModel, null)
        }
    }

    /**
     * Calls createDownloadModelWithExtra directly without its own PatchProxy check; the callee
     * still makes one.
     */
    fun createDownloadModel(adModel: AdModel, extra: JSONObject?): AdDownloadModel = createDownloadModelWithExtra(adModel, extra)

    fun createDownloadModelWithExtra(adModel: AdModel, extra: JSONObject?): AdDownloadModel {
        val proxyResult = PatchProxy.proxy(arrayOf(adModel, extra), this, changeQuickRedirect, false, 25157)
        return if (proxyResult.isSupported) {
            (proxyResult.result as AdDownloadModel)
        } else {
            // A null or empty logExtra becomes "{}", so the model always carries a JSON object
            // string. The deep link is built from the model's open URL, web URL and web title.
            AdDownloadModel.Builder()
                .setAdId(adModel.id)
                .setDownloadUrl(adModel.downloadUrl)
                .setIsAd(true)
                .setAppIcon(adModel.avatarUrl)
                .setPackageName(adModel.appPackage)
                .setLogExtra(if (TextUtils.isEmpty(adModel.logExtra)) "{}" else adModel.logExtra)
                .setIsShowNotification(true)
                .setAppName(adModel.source)
                .setClickTrackUrl(adModel.clickTrackUrlList)
                .setExtra(extra)
                .setDeepLink(DeepLink(adModel.openUrl, adModel.webUrl, adModel.webTitle))
                .build()
        }
    }

    fun appendBackUrlParams(deepLink: DeepLink?, adId: Long, logExtra: String?): DeepLink? {
        val proxyResult = PatchProxy.proxy(arrayOf(deepLink, adId, logExtra), this, changeQuickRedirect, false, 25154)
        return if (proxyResult.isSupported) {
            proxyResult.result as DeepLink?
        } else {
            // A null link, or one with an empty openUrl, is returned untouched. Otherwise openUrl
            // is replaced on the same object, and that object is returned.
            deepLink?.takeIf { !TextUtils.isEmpty(it.openUrl) }?.apply {
                openUrl = replaceBackUrlPlaceholder(openUrl, adId, logExtra)
            }
            deepLink
        }
    }

    fun replaceBackUrlPlaceholder(url: String?, adId: Long, logExtra: String?): String? {
        val proxyResult = PatchProxy.proxy(arrayOf(url, adId, logExtra), this, changeQuickRedirect, false, 25156)
        return if (proxyResult.isSupported) {
            proxyResult.result as String?
        } else {
            var result = url
            // Nothing changes when adId is 0 or negative or the URL is empty; for example, adId 0
            // returns the input as it is.
            if (adId > 0 && !result.isNullOrEmpty()) {
                try {
                    // 将 __back_url__ 占位符替换为编码后的回跳地址
                    if (result.contains("__back_url__")) {
                        // The feedback URL gets adId and log_extra added as parameters, and the
                        // whole result is URL-encoded as UTF-8 so it can sit inside another URL's
                        // parameter.
                        val urlBuilder = UrlBuilder(getFeedbackUrl())
                        urlBuilder.addParam("adId", adId)
                        urlBuilder.addParam("log_extra", logExtra)
                        val encodeUrl = URLEncoder.encode(urlBuilder.build(), "UTF-8")
                        // Every occurrence of the placeholder is replaced, not only the first.
                        result = result.replace("__back_url__", encodeUrl)
                    }
                } catch (e: Exception) {
                    // Any failure is only printed, and since result has not yet been reassigned,
                    // the original URL is returned.
                    e.printStackTrace()
                }
            }
            result
        }
    }

    private fun getFeedbackUrl(): String {
        return "bds://user/feedback"
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
