/*
 * Switches the story video between showing its bottom controls and showing only the progress bar,
 * and shows or hides a loading animation. updateViews flips between the two states. When it shows
 * the controls, it picks a fast or slow icon from the playback state and queues message 0.
 * onMessage handles that message after 3000 ms by hiding the controls and restoring the progress
 * bar. showLoading cancels a pending hide, and hideLoading does not queue a new one.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.video

import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.story.presenter.base.PresenterBase
import com.bytedance.awemeopen.apps.framework.story.view.model.AwemeHolder as FeedHolder
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.anim.lottie.AoAnimationLottieView
import com.bytedance.awemeopen.infra.base.image.AoImageView

class StoryVideoPresenter : PresenterBase<FeedHolder>(), WeakHandler2.MessageListener {

    companion object Debug

    private lateinit var loadingContainer: LinearLayout
    private lateinit var loadingAnimation: AoAnimationLottieView
    private lateinit var progressBar: ProgressBar
    private lateinit var handler: WeakHandler2
    private lateinit var speedIcon: AoImageView
    private lateinit var bottomBar: RelativeLayout
    private lateinit var tipText: TextView

    /**
     * Must be set before updateViews or either icon method runs.
     */
    private lateinit var videoState: VideoState

    fun updateViews() {
        // Cancels a pending auto-hide, so an earlier timer cannot undo this toggle.
        handler.removeMessages(0)

        // Only VISIBLE counts as shown. After the auto-hide, bottomBar is INVISIBLE, so the next
        // call takes the else branch and shows the controls again.
        if (bottomBar.visibility == View.VISIBLE) {
            ViewVisibilityUtils.gone(bottomBar)
            ViewVisibilityUtils.gone(tipText)

            ViewVisibilityUtils.gone(speedIcon)

            ViewVisibilityUtils.visible(progressBar)

        } else {
            ViewVisibilityUtils.gone(progressBar)
            ViewVisibilityUtils.visible(tipText)
            ViewVisibilityUtils.visible(bottomBar)
            // The fast icon shows while the playback controller reports isStarting, and the slow
            // icon shows otherwise.
            if (videoState.playback.isStarting()) {
                showFastIcon()
            } else {
                showSlowIcon()
            }

            // Auto-hide the controls after a delay
            handler.sendEmptyMessageDelayed(0, 3000)
        }
    }

    override fun onMessage(msg: Message) {
        when (msg.what) {
            // What 0 is the auto-hide queued by updateViews and showFastIcon; any other code is
            // ignored.
            0 -> {
                ViewVisibilityUtils.invisible(bottomBar)
                ViewVisibilityUtils.gone(tipText)
                ViewVisibilityUtils.gone(speedIcon)
                ViewVisibilityUtils.visible(progressBar)
            }
            else -> {
                return
            }
        }
    }

    fun showFastIcon() {
        handler.sendEmptyMessageDelayed(0, 3000)
        ViewVisibilityUtils.visible(speedIcon)
        // The fast icon's resource id is read from playerApi.width, and the slow icon's from
        // playerApi.height.
        speedIcon.setImageResource(videoState.playerApi.width)
    }

    fun showSlowIcon() {
        handler.removeMessages(0)
        ViewVisibilityUtils.visible(speedIcon)
        speedIcon.setImageResource(videoState.playerApi.height)
    }

    /**
     * Removes the pending auto-hide so the controls stay put while loading is shown.
     */
    fun showLoading() {
        handler.removeMessages(0)
        ViewVisibilityUtils.visible(loadingContainer)
        loadingAnimation.start()
    }

    /**
     * Does not queue a new auto-hide, so controls left visible stay until the next toggle.
     */
    fun hideLoading() {
        loadingAnimation.stop()
        ViewVisibilityUtils.gone(loadingContainer)
    }

}
