/*
 * Backs the WebContainer interface with a common web view wrapper, building the view lazily on the
 * first getView and passing most calls straight through to the wrapper. Show, hide and click
 * handling live in the wrapper or do nothing here. Visibility instead opens or closes the common
 * web view with a URL taken from the caller's arguments.
 */
package com.bytedance.android.ad.rewarded.web.impl

import android.content.Context
import android.view.View
import com.bytedance.android.ad.rewarded.web.OverScrollListener
import com.bytedance.android.ad.rewarded.web.WebContainer
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.commonweb.CommonWebViewWrapper
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

class CommonWebContainer(
    val context: Context,
    private val url: String?,
    private val params: JSONObject?,
    private val baseAd: BaseAd,
    private val webViewWrapper: CommonWebViewWrapper
) : WebContainer {
    /**
     * Cached result of getView. It is null until first requested, and again after destroy.
     */
    private var view: View? = null

    override fun getView(): View? {
        if (view == null) {
            view = webViewWrapper.createCommonWebViewContent(context, url, baseAd, params)
        }
        return view
    }

    override fun destroy() {
        webViewWrapper.releaseCommonWebView()
        // Clearing the cache makes the next getView build a fresh content view from the wrapper.
        view = null
    }

    override fun getType(): String {
        // Not "playable", so PlayableWebViewDelegate's playable-only show, hide and resume logic
        // skips this container.
        return "common_webview"
    }

    override fun loadUrl(target: String?) {
        webViewWrapper.loadUrl(target)
    }

    override fun getCurUrl(): String? {
        return webViewWrapper.curUrl
    }

    override fun reload() {
        webViewWrapper.reload()
    }

    override fun setWebViewClient(client: WebViewClientProvider?) {
        webViewWrapper.setWebViewClient(client)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun setOverScrollChangeListener(listener: OverScrollListener?) {
        webViewWrapper.setOnOverScrollChangeListener(listener)
    }

    override fun setMuted(muted: Boolean) {
        webViewWrapper.onMutedChange(muted)
    }

    override fun sendJsEvent(eventName: String?, args: JSONObject?) {
        webViewWrapper.sendJsEvent(eventName, args)
    }

    override fun canGoBack(): Boolean {
        return webViewWrapper.canGoBack()
    }

    override fun goBack(): Boolean {
        return webViewWrapper.goBack()
    }

    override fun setUserVisible(visible: Boolean, args: JSONObject?) {
        webViewWrapper.setUserVisible(visible)
        if (visible) {
            // With args {"url":"x"} the wrapper opens with "x". With null args it gets null, and
            // org.json's optString gives an empty string when the key is missing.
            webViewWrapper.openCommonWebView(context, args?.optString("url"))
        } else {
            webViewWrapper.closeCommonWebView(context, args?.optString("url"))
        }
    }

    override fun onClicked() {
        webViewWrapper.onClicked()
    }
}
