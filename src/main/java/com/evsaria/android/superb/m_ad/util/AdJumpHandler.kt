/*
 * Handles router URLs whose host is ad_jump. registerInterceptor adds an interceptor to
 * SmartRouter once; it matches routes by host and hands the origin URL to handleAdJumpUri, which
 * dispatches on the path. /back_flow reports an appback event and relaunches the app, /deeplink
 * tries open_url and falls back to web_url in AdBrowserActivity, and /download queues a download
 * after a storage permission check. The result is true for these three paths and false for any
 * other path or an empty URL, and that value is what the interceptor returns to the router.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor
import com.bytedance.sdk.bridge.Logger
import com.ss.android.ad.utils.HttpUtils
import com.ss.android.common.util.ToolUtils
import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.appdownloader.AppTaskBuilder
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.utils.ContextSupplier

object AdJumpHandler {
    private val TAG = AdJumpHandler::class.java.simpleName

    private fun handleAdJumpUri(url: String?): Boolean {
        var handleSuccess = false
        if (!url.isNullOrEmpty()) {
            val uri = Uri.parse(url)
            val host = uri.host
            if ("ad_jump" == host) {
                val path = uri.path
                if ("/back_flow" == path) { // 回流
                    val adTag = uri.getQueryParameter("ad_tag") ?: ""
                    // A missing or non-numeric ad_id becomes 0, so ad_id=abc yields 0L;
                    // render_type likewise falls back to native rendering.
                    val adId = uri.getQueryParameter("ad_id")?.toLongOrNull() ?: 0L
                    val adLogExtra = uri.getQueryParameter("ad_log_extra") ?: ""
                    val adRefer = uri.getQueryParameter("ad_refer") ?: ""
                    val renderType = uri.getQueryParameter("render_type")?.toIntOrNull() ?: AdInfo.RENDER_TYPE_NATIVE
                    // The appback event is sent only when ad_tag is present; the other missing
                    // text params are sent as empty strings.
                    if (adTag.isNotEmpty()) {
                        AdEventReporter.sendAdEventWithRenderType(adTag, "open_url_appback", adId, adLogExtra, adRefer, renderType)
                    }
                    val application = AdService.application
                    // This is the launch intent of the app's own package; FLAG_ACTIVITY_NEW_TASK
                    // is needed because the start goes through the application context rather than
                    // an activity.
                    val launchIntent = ToolUtils.getLaunchIntentForPackage(application, application.packageName)
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        application.startActivity(launchIntent)
                    }
                    // This counts as handled even when no launch intent was found.
                    handleSuccess = true
                } else if ("/deeplink" == path) {
                    val openUrl = uri.getQueryParameter("open_url")
                    val webUrl = uri.getQueryParameter("web_url")
                    // Falls back to the web page when the deeplink is missing or cannot be opened
                    if (openUrl.isNullOrEmpty() || !AdJumpHelper.openUrl(AdService.application, openUrl).isSuccess()) {
                        // If web_url is rejected here, nothing opens, but the path still reports
                        // success.
                        if (HttpUtils.isHttpUrl(webUrl)) {
                            // These flags are on only for the value 1; absent or non-numeric
                            // values, such as true, parse to 0 and turn them off.
                            val isNonAdWeb = uri.getQueryParameter("web_url_not_ad")?.toIntOrNull() ?: 0
                            val isCommonParams = uri.getQueryParameter("web_url_add_common_params")?.toIntOrNull() ?: 0
                            AdBrowserActivity.openUrl(
                                AdService.application,
                                webUrl,
                                addCommonParams = isCommonParams == 1,
                                isNotAd = isNonAdWeb == 1
                            )
                        }
                    }
                    handleSuccess = true
                } else if ("/download" == path) {
                    val downloadUrl = uri.getQueryParameter("download_url") ?: ""
                    // A foreground activity is needed for the permission request; without one, or
                    // with an empty download_url, nothing happens, yet the path still reports
                    // success.
                    val activity = ContextSupplier.getTopActivity()
                    if (activity != null && downloadUrl.isNotEmpty()) {
                        AdJumpHelper.runWithStoragePermission(
                            activity,
                            AdDownloadTask(
                                activity,
                                downloadUrl
                            )
                        )
                    }
                    handleSuccess = true
                }
            }
        }
        return handleSuccess
    }

    /**
     * Runs after the permission step and queues the download with the application context;
     * exceptions are logged and reported to ExceptionMonitor instead of propagating.
     */
    private class AdDownloadTask(val activity: Activity, val url: String) : Runnable {

        override fun run() {
            try {
                val taskBuilder = AppTaskBuilder(activity.applicationContext, url)
                AppDownloader.getInstance().addDownloadTask(taskBuilder)
            } catch (tr: Exception) {
                Logger.e(TAG, "download failed")
                ExceptionMonitor.ensureNotReachHere(tr, "download failed, url : $url")
            }
        }
    }

    private var interceptorRegistered = false

    fun registerInterceptor() {
        // The router interceptor is added only once
        if (interceptorRegistered) {
            return
        }
        interceptorRegistered = true
        SmartRouter.addInterceptor(AdJumpInterceptor())
    }

    private class AdJumpInterceptor : IInterceptor {

        override fun onInterceptRoute(context: Context?, routeIntent: RouteIntent?): Boolean {
            return handleAdJumpUri(routeIntent?.originUrl)
        }

        /**
         * This prefilter limits onInterceptRoute to ad_jump routes, and handleAdJumpUri re-checks
         * the host parsed from originUrl.
         */
        override fun matchInterceptRules(routeIntent: RouteIntent?): Boolean {
            return "ad_jump" == routeIntent?.host
        }
    }
}
