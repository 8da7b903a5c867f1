/*
 * Connects the feed ad video view to the player's callbacks: it resumes playback now or after a
 * delay, reports whether an ad is playing, and opens the photo editor. openEditor builds an
 * EditorState and wraps it in a ShowEditorRunnable. Depending on animate, it runs that task at
 * once or passes it to fadeInAndRun. fadeInAndRun lays a tint over the controller layer and
 * animates it, then FadeOutEndListener runs the task and removes the tint. Each method except
 * shouldIntercept first asks the hotfix proxy and returns early when the proxy reports the call as
 * supported.
 */
package com.evsaria.android.m_lynx.component.video.ad.feed

import android.animation.ObjectAnimator
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_lynx.R
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.supvideoview.callback.DependencyProvider
import com.evsaria.android.supvideoview.layer.VideoControllerLayer
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.superb.video.VideoDataUtils
import kotlin.jvm.internal.Ref

class AdPlaybackListener(val videoView: LynxSupAdFeedVideoView) : DependencyProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun resumePlay(time: Long, isFullScreen: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(time, (if (isFullScreen) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15444
            ).isSupported
        ) {
            return
        }
        // The full-screen and auto-play flags are set before either branch, so they apply whether
        // playback resumes now or later.
        videoView.videoPlayHelper?.setFullScreen(isFullScreen)
        //设置是否要播放
        videoView.videoPlayHelper?.setAutoPlay(true)
        // A time of zero or less resumes at once. A positive time, say 500, posts a
        // ResumePlayRunnable that fires after 500 ms and resumes only if the player is then in
        // state 5.
        if (time <= 0) {
            videoView.getPlayerView()?.resume()
        } else {
            videoView.handler.postDelayed(ResumePlayRunnable(this), time)
        }
    }

    /**
     * 显示i_photoeditor业务
     */
    override fun openEditor(filePath: String, duration: Long, animate: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(filePath, duration, (if (animate) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                15448
            ).isSupported
        ) {
            return
        }
        // The top activity is read when the editor is requested, not when the runnable later runs.
        val currentActivity = ActivityStackManager.getTopActivity()
        val ref: Ref.ObjectRef<EditorState> = Ref.ObjectRef()
        ref.element = EditorState().apply {
            // The crop and preview rectangles are taken from the player view only when no ad is
            // playing; otherwise they are not set here.
            if (!isPlayingAd()) {
                cropRect = VideoDataUtils.getVisibleRect(videoView.getPlayerView() as View?)
                previewRect = VideoDataUtils.getLocationRectOnScreen(videoView.getPlayerView() as View?)
            }
            this.duration = videoView.adCell?.cellId ?: 0L
            orientation = videoView.adCell?.cellType ?: 0
            filterName = "comment"
            intensity = if (animate) R.anim.uikit_slide_in_down else 0
        }
        val runnable = ShowEditorRunnable(currentActivity, ref, this, animate, filePath, duration)
        // With animate false the editor opens after the tint fade ends; with animate true it opens
        // at once.
        if (!animate) {
            //渐入动画
            fadeInAndRun(runnable)
        } else {
            runnable.run()
        }
    }

    override fun shouldIntercept(): Boolean {
        return false;
    }

    /**
     * 是否正在播放广告视频
     */
    fun isPlayingAd(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15446)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A missing player view counts as not playing an ad.
        return videoView.getPlayerView()?.isPlayingAd() == true
    }

    /**
     * 渐入显示编辑器效果
     */
    fun fadeInAndRun(runnable: Runnable) {
        if (PatchProxy.proxy(arrayOf(runnable), this, changeQuickRedirect, false, 15445).isSupported) {
            return
        }
        // Without a top activity or a feed ad video view, the tint is skipped and the runnable
        // runs directly, so the editor still opens.
        ActivityStackManager.getTopActivity()?.takeIf { videoView.feedAdVideoView != null }?.let { activity ->
            val filterView = View(activity).apply {
                // The tint covers the whole controller layer.
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                setBackgroundColor(
                    activity.resources.getColor(R.color.alpha_70_c7)
                )
            }
            (videoView.feedAdVideoView?.iVideoControllerLayer as VideoControllerLayer?)?.addView(filterView)

            // Alpha goes from 0 to 1 and back to 0 over 300 ms, so the tint flashes in and out;
            // the runnable runs only after the animation ends.
            ObjectAnimator.ofFloat(filterView, "alpha", 0F, 1F, 0F)
                .setDuration(300).apply {
                    interpolator = InterpolatorHelper.getLinearInterpolator()
                    val listener = FadeOutEndListener(filterView, this@AdPlaybackListener, runnable)
                    addListener(listener)
                }.start()
        } ?: runnable.run()
    }
}
