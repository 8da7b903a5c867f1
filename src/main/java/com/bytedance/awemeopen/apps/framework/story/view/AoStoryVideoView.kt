/*
 * Hosts a player's video output, either in a child view built by an AbsSurfaceSource or, when no
 * source is set, by handing this FrameLayout to the player as its container. customPlayer must be
 * assigned before any playback call. setSurfaceSource builds the child view. prepare binds a
 * surface through attachSurface and then plays the request. resume binds the surface again before
 * resuming, and the remaining methods forward straight to the player.
 */
package com.bytedance.awemeopen.apps.framework.story.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.Player2
import com.bytedance.awemeopen.infra.base.player.PlayRequest
import com.bytedance.awemeopen.infra.base.player.PlayState
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.resize.AdaptiveResizer
import com.bytedance.awemeopen.infra.base.player.resize.Resizer
import com.bytedance.awemeopen.infra.base.player.resize.SizeProvider
import com.bytedance.awemeopen.infra.base.player.resize.ViewSizeProvider
import com.bytedance.awemeopen.infra.base.player.surface.AbsSurfaceSource
import com.bytedance.awemeopen.infra.base.player.surface.PrepareCallback
import com.bytedance.awemeopen.infra.base.player.surface.ResumeCallback

class AoStoryVideoView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), Player2 {
    override var customPlayer: Player? = null

    private var surfaceSource: AbsSurfaceSource? = null
    private var surfaceView: View? = null

    private var layoutWidth = 0
    private var layoutHeight = 0
    private var sizeProvider: SizeProvider = ViewSizeProvider(this)
    private var resizer: Resizer = AdaptiveResizer()

    /**
     * Resolves customPlayer on each access and throws IllegalStateException through error() when
     * it is null, so every forwarding method below fails until a player is set.
     */
    private val player: Player
        get() = customPlayer ?: error("you should set custom player first")

    fun setSurfaceSource(source: AbsSurfaceSource?) {
        // Drops the previous source's view first, so only one surface view is ever a child;
        // passing null leaves the view empty and switches attachSurface to container mode.
        removeAllViews()
        surfaceSource = source
        surfaceSource?.let{
            val layoutParams = LayoutParams(layoutWidth, layoutHeight)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            surfaceView = it.createView(context)
            addView(surfaceView, layoutParams)
        }
    }

    /**
     * onReady runs only after the player has a target: at once for a valid surface or for
     * container mode, or later from the prepare callback when the source's surface is null or
     * invalid.
     */
    override fun attachSurface(onReady: (() -> Unit)?) {
        val source = surfaceSource
        if (source != null) {
            // Undoes the container binding from the no-source branch before the source's surface
            // is handed to the player.
            player.setContainer(null)
            val surface = source.surface
            if (surface != null && surface.isValid) {
                player.setSurface(source.surface)
                onReady?.invoke()
            } else {
                // Wait until the surface source reports a usable surface
                source.addPrepareCallback(object : PrepareCallback {
                    override fun onPrepare(surface: Surface) {
                        player.setSurface(surface)
                        onReady?.invoke()
                    }
                })
            }
        } else {
            // Without a source, the surface is cleared and this view itself becomes the player's
            // container.
            player.setSurface(null)
            player.setContainer(this)
            onReady?.invoke()
        }
    }

    fun setScaleContainer(container: ViewGroup) {
        this.sizeProvider = ViewSizeProvider(container)
    }

    fun setScaleSizeSource(source: SizeProvider) {
        this.sizeProvider = source
    }

    fun setSizeCalculator(calculator: Resizer) {
        this.resizer = calculator
    }

    /**
     * Playback is deferred inside the attachSurface callback, so with a not-yet-valid surface play
     * runs only once onPrepare fires.
     */
    fun prepare(request: PlayRequest) {
        AoLog.debug(TAG, "prepare:", request.toString())
        attachSurface {
            player.play(request)
        }
    }

    fun setPlayStatusListener(listener: PlayerListener) {
        player.setPlayerListener(listener)
    }

    fun pause() {
        player.pause()
    }

    fun resume() {
        // Mirrors attachSurface: a valid surface is set again before resume, otherwise resume
        // waits for the source's resume callback; with no source the player resumes directly.
        surfaceSource?.let { source ->
            source.surface?.takeIf { it.isValid }?.let {
                player.setSurface(source.surface)
                player.resume()
            } ?: kotlin.run {
                source.addResumeCallback(object : ResumeCallback {
                    override fun onResume(surface: Surface) {
                        player.setSurface(surface)
                        player.resume()
                    }
                })
            }
        } ?: player.resume()
    }

    fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

    fun getDuration(): Long {
        return player.getDuration()
    }

    fun getWatchDuration(): Long {
        return player.getDuration()
    }

    fun getPlayState(): PlayState? {
        return player.getPlayState()
    }

    fun setIsMute(isMute: Boolean) {
        player.setMuted(isMute)
    }

    fun setPlaySpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }


    companion object {
        private const val TAG = "AO_STORY_VIDEO_VIEW"
    }

}
