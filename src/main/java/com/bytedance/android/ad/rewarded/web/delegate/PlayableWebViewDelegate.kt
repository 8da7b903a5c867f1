/*
 * Wraps a web container so that a playable ad's visibility, mute and show or hide follow both the
 * user and the host activity's lifecycle. On creation it listens for view attach events, marks
 * itself hidden and mutes. Attaching subscribes to the activity lifecycle when the activity is a
 * LifecycleOwner, and detaching unsubscribes, so resume events arrive only while the view is
 * attached.
 */
package com.bytedance.android.ad.rewarded.web.delegate

import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.android.ad.rewarded.web.WebContainer
import com.bytedance.android.ad.rewarded.web.WebViewClientProvider
import com.ss.android.excitingvideo.dynamicad.PlayableListenerWrapper
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

internal class PlayableWebViewDelegate(impl: WebContainer, val activity: Activity, private val baseAd: BaseAd) :
    WebContainerDelegate(impl), View.OnAttachStateChangeListener, LifecycleObserver {

    /**
     * Last value passed to setUserVisible. It starts false and is read by the delayed resume
     * check.
     */
    private var userVisible = false

    init {
        getView()?.addOnAttachStateChangeListener(this)
        setUserVisible(false, null)
        setMuted(true)
    }

    override fun onViewAttachedToWindow(v: View?) {
        ((activity as? LifecycleOwner)?.lifecycle)?.addObserver(this)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        ((activity as? LifecycleOwner)?.lifecycle)?.removeObserver(this)
    }

    // After resuming, hide the playable again shortly if it is still not visible to the user.
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (getType() == "playable" && !userVisible) {
            // The flag is checked again when the 100 ms post runs, so a show in between cancels
            // the hide.
            getView()?.postDelayed({ if (!userVisible) onHide() }, 100)
        }
    }

    override fun setWebViewClient(client: WebViewClientProvider?) {
        super.setWebViewClient(PlayableListenerWrapper.createPlayableWebViewClient(activity, baseAd, client))
    }

    override fun setUserVisible(visible: Boolean, args: JSONObject?) {
        super.setUserVisible(visible, args)
        userVisible = visible
        if (getType() == "playable") {
            if (visible) {
                onShow()
                // send_click is true only when args has auto_open equal to 1; null args or any
                // other value sends false.
                sendJsEvent(
                    "change_playable_click",
                    JSONObject().put("send_click", args?.optInt("auto_open") == 1)
                )
            } else {
                onHide()
            }
        }
    }
}
