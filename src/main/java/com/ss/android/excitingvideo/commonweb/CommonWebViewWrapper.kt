/*
 * Describes a landing-page web view that a host supplies through
 * CommonWebViewWrapperFactory.create: createCommonWebViewContent builds its View from a URL, the
 * ad and optional JSON params, the other calls load pages, step back, and push mute state and JS
 * events into it, and releaseCommonWebView releases it.
 */
package com.ss.android.excitingvideo.commonweb

import android.content.Context
import android.view.View
import com.bytedance.android.ad.rewarded.web.OverScrollListener
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.jsbridge.IJsBridgeMethod
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

/** The host's landing-page web view shown under or over a reward video. */
interface CommonWebViewWrapper {
    val curUrl: String?

    fun createCommonWebViewContent(context: Context, url: String?, baseAd: BaseAd, params: JSONObject?): View?

    fun releaseCommonWebView()

    fun loadUrl(url: String?)

    fun reload()

    fun setWebViewClient(client: WebViewClientProvider?)

    fun setOnOverScrollChangeListener(listener: OverScrollListener?)

    fun onMutedChange(muted: Boolean)

    fun sendJsEvent(eventName: String?, args: JSONObject?)

    fun canGoBack(): Boolean

    fun goBack(): Boolean

    fun setUserVisible(visible: Boolean)

    fun openCommonWebView(context: Context, url: String?)

    fun closeCommonWebView(context: Context, url: String?)

    fun onClicked()

    /**
     * The out-projected list type lets callers pass a list of any IJsBridgeMethod subtype, or
     * null.
     */
    fun registerJsBridge(methods: MutableList<out IJsBridgeMethod>?)
}
