/*
 * Bridges JavaScript calls from a WebView page to native actions. The page calls onWebExecute with
 * a JSON string holding method, param and callbackName. "openVideo" loads feed items for
 * param.itemId and opens the home feed activity, "close" finishes the hosting activity, and any
 * other method is answered as not handled. Each result goes back through callback, which turns the
 * dotted callback name into a window[...] call and runs it in the same WebView. The isEntering
 * flag stops a second openVideo from starting while a load is still pending.
 */
package com.bytedance.awemeopen.apps.framework.report

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import com.bytedance.awemeopen.apps.framework.feed.home.AosHomeFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PackageFirstFeedLoader
import com.bytedance.awemeopen.apps.framework.utils.FeedItemReporter
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfigBuilder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.ToastUtils
import org.json.JSONObject

@Keep
class CozeJsHandler(val webview: WebView) {

    companion object {
        private const val TAG = "CozeJsHandler"
    }

    /**
     * Set just before PackageFirstFeedLoader starts and cleared inside its callback, so it stays
     * true for the whole load.
     */
    private var isEntering = false

    @JavascriptInterface
    @Keep
    fun onWebExecute(data: String) {
        // Malformed JSON or any thrown error is only logged, so the page gets no callback in that
        // case.
        try {
            AoLog.info(TAG, "onWebExecute", data)
            val jsonObject = JSONObject(data)
            val method = jsonObject.optString("method")
            val param = jsonObject.optJSONObject("param")
            // optString gives an empty string when callbackName is absent, so callback still
            // builds a script from it.
            val callbackName = jsonObject.optString("callbackName");
            when (method) {
                "openVideo" -> tryOpenFeed(param) { success ->
                    callback(if (success) 1 else 0, "", null, callbackName)
                }

                "close" -> {
                    (webview.context as Activity).finish()
                    // The WebView object is still held here, so the reply is sent even after
                    // finish() has been requested.
                    callback(1, "", null, callbackName)
                }

                else -> {
                    callback(0, "not handled", null, callbackName)
                }
            }
        } catch (e: Exception) {
            AoLog.error(TAG, "error onWebExecute", e)
        }
    }

    private fun tryOpenFeed(paramJson: JSONObject?, callBack: (success: Boolean) -> Unit) {
        // While a load is pending, this returns without invoking callBack, so the page gets no
        // answer for this call.
        if (isEntering) {
            return
        }
        // A null param gives a null itemId and a missing key gives "", and both fail the check
        // below.
        val itemId = paramJson?.optString("itemId", "")
        if (itemId.isNullOrEmpty()) {
            callBack.invoke(false)
            return
        }
        isEntering = true
        // The loader is asked to load only the given aid into its cache.
        PackageFirstFeedLoader.loadPackageFirst(itemId,
            callBack = { awemeList ->
                isEntering = false
                if (awemeList.isEmpty()) {
                    ToastUtils.showToast(
                        webview.context,
                        "测试toast-没获取到aweme H5处理"
                    )
                    callBack.invoke(false)
                    return@loadPackageFirst
                }
                for (aweme in awemeList) {
                    // Every returned item is cached before the feed activity opens, so that
                    // activity can use them.
                    FeedItemReporter.cacheFeed(aweme)
                }
                ToastUtils.showToast(webview.context, "测试toast-进入内流")
                val feedsHomePageConfig: FeedsHomePageConfig =
                    FeedsHomePageConfigBuilder.newBuilder()
                        .withEnterAid(itemId)
                        .withNeedRefresh(false)
                        .withNeedLoadMore(false)
                        .withNeedCustomLoadMore(true)
                        .build()
                AosHomeFeedActivity.start(webview.context, pageConfig = feedsHomePageConfig)
                callBack.invoke(true)
            },
            cacheStragy = AosPreloadCacheStragy.ONLY_NEED_SPECIFIED_AIDS
        )
    }

    fun callback(code: Int, msg: String, data: JSONObject?, fn: String) {
        // Example: "app.cb" becomes ["app"]["cb"], so the script calls window["app"]["cb"](...).
        val target = fn.split('.').joinToString("") { "[" + JSONObject.quote(it) + "]" }
        // msg is quoted as a JSON string literal, and a null data is written as the JavaScript
        // literal null, e.g. window["cb"](0,"not handled",null).
        val script = "window$target($code,${JSONObject.quote(msg)},$data)"
        AoPool.postFront {
            webview.evaluateJavascript(script) {
                AoLog.info(TAG, "$script", it)
            }
        }
    }
}
