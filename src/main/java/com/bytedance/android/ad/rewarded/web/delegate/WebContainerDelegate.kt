/*
 * Forwards every WebContainer call unchanged to the wrapped container, so subclasses override only
 * the calls they change and reach the wrapped behaviour through super.
 */
package com.bytedance.android.ad.rewarded.web.delegate

import android.view.View
import com.bytedance.android.ad.rewarded.web.OverScrollListener
import com.bytedance.android.ad.rewarded.web.WebContainer
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import org.json.JSONObject

/**
 * impl is private, so subclasses can reach the wrapped container only through these forwarding
 * methods.
 */
internal open class WebContainerDelegate(private val impl: WebContainer): WebContainer {
    override fun getView(): View? = impl.getView()

    override fun destroy() = impl.destroy()

    override fun getType() = impl.getType()

    override fun loadUrl(target: String?) = impl.loadUrl(target)

    override fun getCurUrl(): String? = impl.getCurUrl()

    override fun reload() = impl.reload()

    override fun setWebViewClient(client: WebViewClientProvider?) = impl.setWebViewClient(client)

    override fun onShow() = impl.onShow()

    override fun onHide() = impl.onHide()

    override fun setOverScrollChangeListener(listener: OverScrollListener?) = impl.setOverScrollChangeListener(listener)

    override fun setMuted(muted: Boolean) = impl.setMuted(muted)

    override fun sendJsEvent(eventName: String?, args: JSONObject?) = impl.sendJsEvent(eventName, args)

    override fun canGoBack(): Boolean = impl.canGoBack()

    override fun goBack() = impl.goBack()

    /**
     * PlayableWebViewDelegate overrides this and calls super first, so impl sees the change before
     * the delegate reacts to it.
     */
    override fun setUserVisible(visible: Boolean, args: JSONObject?) = impl.setUserVisible(visible, args)

    override fun onClicked() = impl.onClicked()
}
