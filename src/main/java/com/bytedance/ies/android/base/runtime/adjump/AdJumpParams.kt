/*
 * Bundles what an ad click needs to jump somewhere into one object of five mutable groups: ad
 * identity, a landing web page, an app-opening URL, log tags and download details. Callers either
 * construct AdJumpParams directly or use the nested Builder, whose setters write straight into one
 * AdJumpParams it creates up front and return the Builder for chaining. build() hands back that
 * same instance, so no copy is made and any setter called later still changes it. Every String
 * setter turns null into "", so those fields stay non-null.
 */
package com.bytedance.ies.android.base.runtime.adjump

import android.annotation.SuppressLint

class AdJumpParams @JvmOverloads constructor(
        val commonData: CommonData = CommonData(),
        val webUrlData: WebUrlData = WebUrlData(),
        val openUrlData: OpenUrlData = OpenUrlData(),
        val logData: LogData = LogData(),
        val downloadData: DownloadData = DownloadData()
) {

    /**
     * clickFrom has no Builder setter and stays 0 unless written on the built object.
     */
    @SuppressLint("TooManyMethodParam")
    data class CommonData(
            var creativeId: Long = 0L, var logExtra: String = "", var adType: String = "",
            var adSystemOrigin: Int = 0, var clickFrom: Int = 0
    )

    /**
     * useOrdinaryWeb and forbiddenJump default to true; the other flags default to false.
     * backgroundColor is null until setBackgroundColor gives it a value, and the Builder can't
     * reset it to null. The Builder has no setters for hideNavBar, queryParams, forbiddenJump,
     * preloadWeb, useWebUrl, appAdFrom or secondPagePreloadChannelName.
     */
    @SuppressLint("TooManyMethodParam")
    data class WebUrlData(
            var webUrl: String = "",
            var webTitle: String = "",
            var hideNavBar: Boolean = false,
            var queryParams: Map<String, String> = emptyMap(),
            var useOrdinaryWeb: Boolean = true,
            // 是否需要上报
            var showReport: Boolean = false,
            // 落地页背景色
            var backgroundColor: Int? = null,
            // 禁止外跳
            var forbiddenJump: Boolean = true,
            // 是否打开预加载
            var preloadWeb: Int = 0,
            // 默认为 0
            var useWebUrl: Int = 0,
            var webType: Int = 0,
            // app广告统计参数
            var appAdFrom: Int = 0,
            // 用户点击时间戳
            var userClickTime: Long = 0L,
            // 是否来自 Lynx 落地页
            var isFromLynxLandPage: Boolean = false,
            // 二跳广告 WebView 预加载时的 channelName
            var secondPagePreloadChannelName: String? = null
    )

    /**
     * Only openUrl has a Builder setter; the other three keep their defaults unless set on the
     * built object.
     */
    @SuppressLint("TooManyMethodParam")
    data class OpenUrlData(
            var openUrl: String = "", var forbiddenOpen3rdApp: Boolean = false,
            var backUrlTag: String = "", var useAdxDeepLink: Boolean = false
    )

    /**
     * webUrl, webTitle and openUrl here are separate from the same-named fields in WebUrlData and
     * OpenUrlData. The Builder fills them only through the setDownload* methods. isFromAppAd and
     * appIcon have no setter.
     */
    @SuppressLint("TooManyMethodParam")
    data class DownloadData(
            var downloadUrl: String = "", var packageName: String = "",
            var quickAppUrl: String = "", var disableDownloadingDialog: Boolean = false,
            var isFromAppAd: Boolean = false, var appName: String = "", var appIcon: String = "",
            var downloadMode: Int = 0, var linkMode: Int = 0, var isSupportMultiple: Boolean = false,
            var webUrl: String = "", var webTitle: String = "", var openUrl: String = ""
    )

    /**
     * The Builder sets only tag, through setLogTag, so refer stays "".
     */
    @SuppressLint("TooManyMethodParam")
    data class LogData(var tag: String = "", var refer: String = "")

    class Builder {
        // This instance is created with the Builder and never replaced, so calling build() twice
        // returns the same object. Reusing one Builder for a second ad would also change the first
        // result.
        private val jumpParams: AdJumpParams = AdJumpParams()

        /**
         * 设置creativeId
         */
        fun setCreativeId(creativeId: Long): Builder {
            jumpParams.commonData.creativeId = creativeId
            return this
        }

        /**
         * 设置 logExtra
         */
        fun setLogExtra(logExtra: String?): Builder {
            // For example, setLogExtra(null) stores "" rather than null, so the non-null String
            // field always holds a value.
            jumpParams.commonData.logExtra = logExtra ?: ""
            return this
        }

        /**
         * 配置是否使用普通网页
         */
        fun setUseOrdinaryWeb(useOrdinaryWeb: Boolean): Builder {
            jumpParams.webUrlData.useOrdinaryWeb = useOrdinaryWeb
            return this
        }

        /**
         * 设置广告来源
         */
        fun setAdSystemOrigin(adSystemOrigin: Int): Builder {
            jumpParams.commonData.adSystemOrigin = adSystemOrigin
            return this
        }

        /**
         * 设置广告 type
         */
        fun setAdType(adType: String?): Builder {
            jumpParams.commonData.adType = adType ?: ""
            return this
        }

        /**
         * 是否开启上报
         */
        fun setShowReport(showReport: Boolean): Builder {
            jumpParams.webUrlData.showReport = showReport
            return this
        }

        /**
         * 设置落地页背景色
         */
        fun setBackgroundColor(backgroundColor: Int): Builder {
            jumpParams.webUrlData.backgroundColor = backgroundColor
            return this
        }

        /**
         * 设置用户点击时间
         */
        fun setUserClickTime(userClickTime: Long): Builder {
            jumpParams.webUrlData.userClickTime = userClickTime
            return this
        }

        /**
         * 设置前往应用的url
         */
        fun setOpenUrl(openUrl: String?): Builder {
            jumpParams.openUrlData.openUrl = openUrl ?: ""
            return this
        }

        /**
         * 设置是否来自 Lynx 落地页
         */
        fun setFromLynxLandPage(fromLynxLandPage: Boolean): Builder {
            jumpParams.webUrlData.isFromLynxLandPage = fromLynxLandPage
            return this
        }

        /**
         * 设置落地页实现类型
         */
        fun setWebType(webType: Int): Builder {
            jumpParams.webUrlData.webType = webType
            return this
        }

        /**
         * 设置落地页url
         */
        fun setWebUrl(webUrl: String?): Builder {
            // This writes only webUrlData.webUrl; the download group's webUrl is left alone.
            jumpParams.webUrlData.webUrl = webUrl ?: ""
            return this
        }

        /**
         * 设置是否禁用下载弹窗
         */
        fun setDisableDownloadingDialog(disableDownloadingDialog: Boolean): Builder {
            jumpParams.downloadData.disableDownloadingDialog = disableDownloadingDialog
            return this
        }

        /**
         * 设置广告下载模式
         */
        fun setDownloadMode(downloadMode: Int): Builder {
            jumpParams.downloadData.downloadMode = downloadMode
            return this
        }

        /**
         * 设置落地界面标题
         */
        fun setWebTitle(webTitle: String?): Builder {
            jumpParams.webUrlData.webTitle = webTitle ?: ""
            return this
        }

        // This writes to downloadData, not the web group, even though it has no doc comment naming
        // its target.
        fun setSupportMultiple(supportMultiple: Boolean): Builder {
            jumpParams.downloadData.isSupportMultiple = supportMultiple
            return this
        }

        /**
         * 广告链接跳转方式
         */
        fun setLinkMode(linkMode: Int): Builder {
            jumpParams.downloadData.linkMode = linkMode
            return this
        }

        /**
         * 设置广告log Tag
         */
        fun setLogTag(logTag: String?): Builder {
            jumpParams.logData.tag = logTag ?: ""
            return this
        }

        /**
         * 设置应用下载地址
         */
        fun setDownloadUrl(downloadUrl: String?): Builder {
            jumpParams.downloadData.downloadUrl = downloadUrl ?: ""
            return this
        }

        /**
         * 设置应用下载包名
         */
        fun setPackageName(packageName: String?): Builder {
            jumpParams.downloadData.packageName = packageName ?: ""
            return this
        }

        /**
         * 设置快应用页面的Url
         */
        fun setQuickAppUrl(quickAppUrl: String?): Builder {
            jumpParams.downloadData.quickAppUrl = quickAppUrl ?: ""
            return this
        }

        /**
         * 设置下载应用名称
         */
        fun setAppName(appName: String?): Builder {
            jumpParams.downloadData.appName = appName ?: ""
            return this
        }

        fun setDownloadWebUrl(downloadWebUrl: String?): Builder {
            // The value lands in downloadData.webUrl. For example,
            // setWebUrl("a").setDownloadWebUrl("b") leaves webUrlData.webUrl as "a" and
            // downloadData.webUrl as "b".
            jumpParams.downloadData.webUrl = downloadWebUrl ?: ""
            return this
        }

        fun setDownloadWebTitle(downloadWebTitle: String?): Builder {
            jumpParams.downloadData.webTitle = downloadWebTitle ?: ""
            return this
        }

        fun setDownloadOpenUrl(downloadOpenUrl: String?): Builder {
            // The value lands in downloadData.openUrl, so setOpenUrl and this setter can hold two
            // different URLs at once.
            jumpParams.downloadData.openUrl = downloadOpenUrl ?: ""
            return this
        }

        fun build(): AdJumpParams {
            // Returns the live object without checks. Fields no setter touched keep the defaults
            // from the data class constructors, for example creativeId 0 and an empty webUrl.
            return jumpParams
        }
    }
}
