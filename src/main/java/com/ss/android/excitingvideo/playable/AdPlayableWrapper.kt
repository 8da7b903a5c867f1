/*
 * Declares the playable web view that the host supplies: creating its View for an activity,
 * loading and reloading urls, back navigation, mute and visibility changes, JS events, open and
 * close notices, and teardown. Every member is abstract, so all behavior lies in the
 * implementation.
 */
package com.ss.android.excitingvideo.playable

import android.app.Activity
import android.view.View
import com.bytedance.android.ad.rewarded.web.OverScrollListener
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

/** The host's playable-ad (mini game) web view. */
interface AdPlayableWrapper {
    val curUrl: String?

    fun createPlayableWebView(activity: Activity, url: String?, params: JSONObject?, baseAd: BaseAd): View?

    fun onDestroy()

    fun loadUrl(url: String?)

    fun reload()

    fun setWebViewClient(client: WebViewClientProvider?)

    fun setOverScrollByChangeListener(listener: OverScrollListener?)

    fun onMutedChange(muted: Boolean)

    fun sendJsEvent(eventName: String?, args: JSONObject?)

    fun canGoBack(): Boolean

    fun goBack(): Boolean

    fun setUserVisible(visible: Boolean)

    fun onPlayableOpen(url: String?, args: JSONObject?)

    fun onPlayableClose()
}
