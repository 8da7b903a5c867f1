/*
 * Backs the WebContainer interface with a playable ad wrapper, creating the playable web view
 * lazily and forwarding navigation, mute, JavaScript events and visibility to that wrapper. The
 * first getView also marks the container hidden and muted, so a new playable starts closed and
 * silent. The web view client is wrapped with playable listeners before it is handed on, and show,
 * hide and click are no-ops here.
 */
package com.bytedance.android.ad.rewarded.web.impl

import android.app.Activity
import android.view.View
import com.bytedance.android.ad.rewarded.web.OverScrollListener
import com.bytedance.android.ad.rewarded.web.WebContainer
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.dynamicad.PlayableListenerWrapper
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.playable.AdPlayableWrapper
import org.json.JSONObject

class PlayableWebContainer(
    val activity: Activity,
    private val url: String?,
    private val params: JSONObject?,
    private val baseAd: BaseAd,
    private val playableWrapper: AdPlayableWrapper
) : WebContainer {
    private var view: View? = null

    override fun getView(): View? {
        if (view == null) {
            view = playableWrapper.createPlayableWebView(activity, url, params, baseAd)
            // Runs once per created view, and sends onPlayableClose before the playable is ever
            // opened.
            setUserVisible(false, null)
            setMuted(true)
        }
        return view
    }

    override fun destroy() {
        // The cached view is not cleared here, so a later getView returns the same view without
        // creating another.
        playableWrapper.onDestroy()
    }

    override fun getType(): String {
        // This value turns on the show, hide and resume handling in PlayableWebViewDelegate.
        return "playable"
    }

    override fun loadUrl(target: String?) {
        playableWrapper.loadUrl(target)
    }

    override fun getCurUrl(): String? {
        return playableWrapper.curUrl
    }

    override fun reload() {
        playableWrapper.reload()
    }

    override fun setWebViewClient(client: WebViewClientProvider?) {
        playableWrapper.setWebViewClient(PlayableListenerWrapper.createPlayableWebViewClient(activity, baseAd, client))
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun setOverScrollChangeListener(listener: OverScrollListener?) {
        playableWrapper.setOverScrollByChangeListener(listener)
    }

    override fun setMuted(muted: Boolean) {
        playableWrapper.onMutedChange(muted)
    }

    override fun sendJsEvent(eventName: String?, args: JSONObject?) {
        playableWrapper.sendJsEvent(eventName, args)
    }

    override fun canGoBack(): Boolean {
        return playableWrapper.canGoBack()
    }

    override fun goBack(): Boolean {
        return playableWrapper.goBack()
    }

    override fun setUserVisible(visible: Boolean, args: JSONObject?) {
        playableWrapper.setUserVisible(visible)
        if (visible) {
            // The whole args object is passed along with the URL. Null args give a null URL and
            // null args.
            playableWrapper.onPlayableOpen(args?.optString("url"), args)
        } else {
            playableWrapper.onPlayableClose()
        }
    }

    override fun onClicked() {
    }
}
