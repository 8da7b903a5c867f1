package com.bytedance.android.ad.rewarded.web

import android.view.View
import org.json.JSONObject

/** A web page shown inside a reward ad (common landing web view or playable ad), behind one API. */
interface WebContainer {
    fun getView(): View?

    fun destroy()

    fun getType(): String

    fun loadUrl(target: String?)

    fun getCurUrl(): String?

    fun reload()

    fun setWebViewClient(client: WebViewClientProvider?)

    fun onShow()

    fun onHide()

    fun setOverScrollChangeListener(listener: OverScrollListener?)

    fun setMuted(muted: Boolean)

    fun sendJsEvent(eventName: String?, args: JSONObject?)

    fun canGoBack(): Boolean

    fun goBack(): Boolean

    fun setUserVisible(visible: Boolean, args: JSONObject?)

    fun onClicked()
}
