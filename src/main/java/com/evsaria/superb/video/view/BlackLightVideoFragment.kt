package com.evsaria.superb.video.view

import android.graphics.Color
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
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * The black-light video page's content: the video the route hands over ("bundle_video") in the
 * app's video view on a black background (or "bundle_background_color"), with its controller in a
 * container over the video (BlackLightVideoPresenter). A video wider than tall starts by itself.
 * Back leaves full screen first, else closes the page through the host's exit listener; with
 * "bundle_auto_close" the page also closes when the video ends (and the video is not replayed).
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

    fun setOnVideoExitListener(listener: OnVideoExitListener?) {
        exitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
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
    }
}
