/*
 * Ends the tint fade started by AdPlaybackListener.fadeInAndRun: when the animator finishes, it
 * runs the pending task and then removes the tint view from the controller layer.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.supvideoview.layer.VideoControllerLayer

class FadeOutEndListener(
    private val view: View,
    private val listener: AdPlaybackListener,
    private val runnable: Runnable
) : AnimatorListenerAdapter() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 15443).isSupported) {
            return
        }
        super.onAnimationEnd(animation)
        // Both steps are posted to the view's handler, so they run on a later turn of its queue
        // rather than inside the animator callback. The task runs before the overlay is removed.
        listener.videoView.handler.post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15442).isSupported) {
                    return
                }
                runnable.run()
                val controllerLayer = listener.videoView.feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?
                controllerLayer?.removeView(view)
            }
        })
    }
}
