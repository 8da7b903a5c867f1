/*
 * Opens ad landing pages through AdRifleLoader and prepares ad_webview URLs for the ad browser.
 * openUrl passes the loader a bundle holding only the URL, while start and openAdInBrowser pass it
 * the whole AdModel. buildAdUrl stands apart: it opens nothing and only returns a URL, with
 * browser parameters added for the ad_webview host.
 */
package com.evsaria.android.superb.m_ad.view

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.m_ad.rifle.AdRifleLoader

class AdBrowserActivity {

    /**
     * Keys and style values for ad browser bundles and URLs; buildAdUrl writes three of them as
     * query parameters.
     */
    companion object {
        const val BUNDLE_AD_BROWSER_URL = "url"
        const val BUNDLE_NOT_AD_URL = "not_ad"
        const val BUNDLE_AD_BROWSER_TITLE = "title"
        const val BUNDLE_AD_BROWSER_ADMODEL = "bundle_ad_browser_admodel"
        const val BUNDLE_AD_BROWSER_STYLE = "ad_browser_style"
        const val BUNDLE_NEED_COMMON_PARAMS = "add_common_params"
        const val AD_BROWSER_STYLE_FULLSCREEN = 0
        const val AD_BROWSER_STYLE_TITLE_BAR = 1
        const val AD_BROWSER_FRAGMENT_TAG = "ad_browser_fragment_tag"

        fun openUrl(context: Context, url: String?, adEventTag: String? = null,
                    openInActivity: Boolean = false, headerVisible: Boolean = true,
                    addCommonParams: Boolean = false, isNotAd: Boolean = false,
                    title: String? = null, isAd: Boolean = !isNotAd) {

            // A null or empty URL opens nothing.
            if (url == null || url.isEmpty()) {
                return
            }

            val bundle = Bundle()
            // The loader reads the URL under "bundle_web_url", not under BUNDLE_AD_BROWSER_URL.
            bundle.putString("bundle_web_url", url)
            AdRifleLoader(params = bundle).loadInActivity(context)?.buildHandler()
        }

        /** The ad's landing page, as the form/more buttons open it. */
        fun start(context: Context, adModel: AdModel, eventTag: String, extra: String? = null) =
                openAdInBrowser(context, adModel, eventTag, extra)

        fun openAdInBrowser(context: Context, adModel: AdModel, eventTag: String, extra:String? = null) {
            // Nothing opens if loadInActivity returns null.
            AdRifleLoader(adModel).loadInActivity(context)?.buildHandler()
        }

        /**
         * Returns null for null input, and the input unchanged for any host other than ad_webview.
         * For an ad_webview URL it returns UrlBuilder's result after adding add_common_params,
         * ad_browser_style = 1 and not_ad = 1; for example, commonParams = false gives
         * add_common_params = 0.
         */
        fun buildAdUrl(originUrl: String?, commonParams: Boolean): String? {
            var url = originUrl
            if (url != null) {
                //判断主机是否是ad_webview, 只有主机是ad_webview拼接广告信息, 否则返回原网址
                val adModelUri = Uri.parse(url)
                // The host is compared exactly, so only a URL whose parsed host is "ad_webview"
                // gets the parameters.
                if (adModelUri?.host == "ad_webview") {
                    val builder = UrlBuilder(url)
                    //是否添加公共参数
                    builder.addParam(BUNDLE_NEED_COMMON_PARAMS, if (commonParams) 1 else 0)
                    //浏览器样式, 是否显示标题栏
                    builder.addParam(BUNDLE_AD_BROWSER_STYLE, AD_BROWSER_STYLE_TITLE_BAR)
                    //是否是广告链接
                    builder.addParam(BUNDLE_NOT_AD_URL, 1)
                    url = builder.build()
                }
            }
            return url
        }
    }
}
