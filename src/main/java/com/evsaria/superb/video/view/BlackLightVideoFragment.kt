package com.evsaria.superb.video.view

import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.widget.SimpleDragView
import com.evsaria.superb.video.helper.VideoDragHelper
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * The black-light video page's content: the video the route hands over ("bundle_video") in the
 * app's video view on a black background (or "bundle_background_color"), with its controller in a
 * container over the video (BlackLightVideoPresenter). A video wider than tall starts by itself.
 * Back leaves full screen first, else closes the page through the host's exit listener; with
 * "bundle_auto_close" the page also closes when the video ends (and the video is not replayed).
 * Given the video's place in the feed ("bundle_video_rect"), the video moves from there into the
 * page, and, unless "bundle_disable_pull_close", dragging it down closes the page (VideoDragHelper).
 */
class BlackLightVideoFragment : Fragment(), VideoDockerDependency {

    /** The page's host: told when the video shows and when the page's exit has ended. */
    interface OnVideoExitListener {
        fun onVideoEnterAnimStart()
        fun onVideoExitAnimEnd()
    }

    private var exitListener: OnVideoExitListener? = null
    private var presenter: BlackLightVideoPresenter? = null
    private var controllerContainer: FrameLayout? = null
    private var videoView: CommonVideoView? = null
    private var videoAttached = false
    private var dragHelper: VideoDragHelper? = null
    private var dragState = 0

    fun setOnVideoExitListener(listener: OnVideoExitListener?) {
        exitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = if (isPullCloseDisabled()) FrameLayout(context) else SimpleDragView(context)
        root.setBackgroundColor(backgroundColor())
        val videoViewContainer = FrameLayout(context)
        root.addView(videoViewContainer, FrameLayout.LayoutParams(MATCH, MATCH))
        val videoView = CommonVideoView(context)
        videoViewContainer.addView(videoView, FrameLayout.LayoutParams(MATCH, MATCH, Gravity.CENTER))
        val controllers = FrameLayout(context)
        root.addView(controllers, FrameLayout.LayoutParams(MATCH, MATCH))
        controllerContainer = controllers
        this.videoView = videoView
        presenter = BlackLightVideoPresenter(null, videoView, videoViewContainer,
            VideoFeedCallback.EmptyVideoFeedCallback(), this, isAutoClose())
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = presenter ?: return
        val model = arguments?.getSerializable(KEY_VIDEO) as? VideoModel
        if (model == null) {
            exit()
            return
        }
        exitListener?.onVideoEnterAnimStart()
        (view as? SimpleDragView)?.let { bindDrag(it, model) }
        presenter.isPreloadedVideo(model)
        videoAttached = true
        presenter.videoView.addPlayStateListener(object : PlayStateListener {
            override fun onPlayStateChanged(state: Int) {
                if (state == 5 && isAutoClose()) exit()
            }
        })
        if (presenter.videoView.getPlayerConfig().autoPlay) {
            presenter.startPlayback()
        }
    }

    private fun feedRect(): Rect? = arguments?.getParcelable(KEY_VIDEO_RECT)

    private fun bindDrag(dragView: SimpleDragView, model: VideoModel) {
        val helper = VideoDragHelper(dragView, PageDragCallback(), object : VideoDragHelper.DragHelperCallback {
            override fun getVideoView(): SupVideoView? = videoView

            override fun getVideoModel(): VideoModel = model

            override fun getFeedRect(): Rect? = feedRect()

            override fun setDragState(dragState: Int) {
                this@BlackLightVideoFragment.dragState = dragState
            }

            override fun isFullScreen(): Boolean = videoView?.isFullScreen() ?: false
        })
        dragHelper = helper
        helper.startDrag()
        val rect = feedRect()
        val video = videoView
        if (rect != null && video != null && arguments?.getBoolean(KEY_DISABLE_ENTER_ANIM) != true) {
            // The video moves from its place in the feed into the page once the page is laid out.
            video.post {
                if (isAdded) helper.createTransitionAnimator(rect, null, video, video.context)
            }
        }
    }

    /** The page's side of a drag: a drag that ends past the threshold closes the page. */
    private inner class PageDragCallback : SimpleDragView.DragCallback {
        override fun onDrag(x: Float, y: Float, fraction: Float) {}

        override fun onScroll(x: Float, y: Float) {}

        override fun onExitAnimatorCreated(animatorSet: AnimatorSet) {}

        override fun interceptDrag(x: Float, y: Float): Boolean = false

        override fun onDragStart() {}

        override fun canExitTo(rect: Rect): Boolean = true

        override fun onRestoreStart() {}

        override fun onExitEnd() {
            exit()
        }

        override fun onRestoreEnd() {}
    }

    override fun onPause() {
        super.onPause()
        videoView?.takeIf { it.isPlaying() }?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.prepareVideoBean()
        presenter = null
        videoAttached = false
    }

    /** True when Back was handled here: full screen is left, or the page exits. */
    fun handleBackPressed(): Boolean {
        // While the video is dragged the drag decides whether the page closes.
        if (dragState != 0) return true
        val view = videoView
        if (view != null && view.isFullScreen()) {
            view.exitFullScreen()
            return true
        }
        exit()
        return true
    }

    private fun exit() {
        val listener = exitListener
        if (listener != null) listener.onVideoExitAnimEnd() else activity?.finish()
    }

    private fun isPullCloseDisabled(): Boolean = arguments?.getBoolean(KEY_DISABLE_PULL_CLOSE) ?: false

    private fun isAutoClose(): Boolean = arguments?.getBoolean(KEY_AUTO_CLOSE) ?: false

    private fun backgroundColor(): Int =
        arguments?.getString(KEY_BACKGROUND_COLOR)?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.BLACK

    override fun getVideoContainer(): ViewGroup = controllerContainer!!

    override fun isVideoViewAttached(): Boolean = videoAttached

    companion object {
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val KEY_VIDEO = "bundle_video"
        const val KEY_AUTO_CLOSE = "bundle_auto_close"
        const val KEY_BACKGROUND_COLOR = "bundle_background_color"
        const val KEY_DISABLE_PULL_CLOSE = "bundle_disable_pull_close"
        const val KEY_VIDEO_RECT = "bundle_video_rect"
        const val KEY_DISABLE_ENTER_ANIM = "bundle_disable_enter_anim"
    }
}
