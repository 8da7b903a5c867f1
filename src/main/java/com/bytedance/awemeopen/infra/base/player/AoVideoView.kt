/*
 * Hosts a pluggable Player's video output and sizes itself to fit the video. When an
 * AbsSurfaceSource is set, its view becomes the only child and the player renders into that
 * source's surface. Otherwise the player renders straight into this FrameLayout. attachSurface and
 * play wait on the source's prepare or resume callbacks whenever the surface is missing or
 * invalid, so the player is only given a usable surface. customPlayer must be set before any
 * method that goes through getPlayer, because getPlayer throws while it is null.
 */
package com.bytedance.awemeopen.infra.base.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.resize.AdaptiveResizer
import com.bytedance.awemeopen.infra.base.player.resize.ResizeResult
import com.bytedance.awemeopen.infra.base.player.resize.Resizer
import com.bytedance.awemeopen.infra.base.player.resize.SizeProvider
import com.bytedance.awemeopen.infra.base.player.resize.ViewSizeProvider
import com.bytedance.awemeopen.infra.base.player.surface.AbsSurfaceSource
import com.bytedance.awemeopen.infra.base.player.surface.PrepareCallback
import com.bytedance.awemeopen.infra.base.player.surface.PreRenderCallback
import com.bytedance.awemeopen.infra.base.player.surface.ResumeCallback

class AoVideoView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet),
    Player2 {
    /**
     * Every playback call reaches the player through getPlayer; nothing in this class assigns it,
     * so the host must.
     */
    override var customPlayer: Player? = null

    var surfaceSource: AbsSurfaceSource? = null
        set(value) {
            // Clearing the children first keeps at most one source view attached. Setting null
            // leaves the view empty, and attachSurface then renders into this layout instead.
            removeAllViews()
            field = value
            value?.let { it ->
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER
                addView(it.createView(context), params)
            }
        }
    /**
     * This starts as this view's own size and can be redirected by setScaleContainer or
     * setScaleSizeSource. Only applyScaleSize reads it, at call time.
     */
    private var scaleSizeSource: SizeProvider = ViewSizeProvider(this)
    private var sizeCalculator: Resizer = AdaptiveResizer()

    /**
     * Fails fast with IllegalStateException, so a missing player surfaces on the first call rather
     * than being ignored.
     */
    private fun getPlayer() = customPlayer ?: throw IllegalStateException("you should set custom player first")
    fun setScaleContainer(container: ViewGroup) {
        this.scaleSizeSource = ViewSizeProvider(container)
    }

    fun setScaleSizeSource(source: SizeProvider) {
        this.scaleSizeSource = source
    }

    fun setSizeCalculator(calculator: Resizer) {
        this.sizeCalculator = calculator
    }

    /**
     * action runs only after the player has an output, either at once or later from the source's
     * prepare callback.
     */
    override fun attachSurface(action: (() -> Unit)?) {
        val source = surfaceSource
        if (source != null) {
            // render through the surface source instead of a container view
            getPlayer().setContainer(null)
            val surface = source.surface
            if (surface == null || !surface.isValid) {
                // With a null or invalid surface, both setSurface and action wait for the source
                // to report a prepared surface. If that never happens, action never runs.
                source.addPrepareCallback(object : PrepareCallback {
                    override fun onPrepare(surface: Surface) {
                        getPlayer().setSurface(surface)
                        action?.invoke()
                    }
                })
            } else {
                getPlayer().setSurface(source.surface)
                action?.invoke()
            }
        } else {
            // no surface source: let the player render into this view
            getPlayer().setSurface(null)
            getPlayer().setContainer(this)
            action?.invoke()
        }
    }

    /**
     * Returns the source's current surface, or null when there is no source or it has no surface
     * yet. Only in the second case is the callback registered for later delivery. Unlike
     * attachSurface, validity is not checked here.
     */
    fun requestSurface(requestedSurface: (Surface) -> Unit): Surface? {
        val cachedSurface = if (surfaceSource?.surface != null) {
            surfaceSource
        } else {
            surfaceSource?.also {
                it.addPreRenderCallback(SurfaceCallbackAdapter(requestedSurface))
            }
        }

        return cachedSurface?.surface
    }

    /**
     * Asks the Resizer to fit the video into the provider's current size. It then replaces this
     * view's LayoutParams with exactly that size, centred, which drops any margins set earlier.
     */
    fun applyScaleSize(videoWidth: Int, videoHeight: Int): ResizeResult {
        val playerContainerSize = scaleSizeSource.size
        val containerWidth = playerContainerSize.width
        val containerHeight = playerContainerSize.height
        val result = sizeCalculator.resolve(
            videoWidth,
            videoHeight,
            containerWidth,
            containerHeight
        )
        val realSize = result.size
        this.layoutParams = LayoutParams(realSize.width, realSize.height).apply {
            gravity = Gravity.CENTER
        }
        return result
    }

    /**
     * The log line is written at once, but play may run later from the prepare callback if the
     * surface is not ready.
     */
    fun prepare(request: PlayRequest) {
        AoLog.info("AoVideoView", "prepare:", request.toString())
        attachSurface {
            getPlayer().play(request)
        }
    }

    fun setPlayStatusListener(listener: PlayerListener) {
        getPlayer().setPlayerListener(listener)
    }

    fun pause() {
        getPlayer().pause()
    }

    /**
     * Resumes the current request rather than starting a new one. With a source it hands the
     * surface over again, waiting for the resume callback when the surface is unusable. Without a
     * source it relies on the container that attachSurface set.
     */
    fun play() {
        val source = surfaceSource
        if (source != null) {
            val surface = source.surface
            if (surface == null || !surface.isValid) {
                source.addResumeCallback(object : ResumeCallback {
                    override fun onResume(surface: Surface) {
                        getPlayer().setSurface(surface)
                        getPlayer().resume()
                    }
                })
            } else {
                getPlayer().setSurface(source.surface)
                getPlayer().resume()
            }
        } else {
            getPlayer().resume()
        }
    }


    fun seekTo(time: Long) {
        getPlayer().seekTo(time)
    }


    fun getCurrentPosition(): Long {
        return getPlayer().getCurrentPosition()
    }

    fun getDuration(): Long {
        return getPlayer().getDuration()
    }


    // reports the full duration as the watch duration
    fun getWatchDuration(): Long {
        return getPlayer().getDuration()
    }


    fun getPlayState(): PlayState? {
        return getPlayer().getPlayState()
    }


    fun setIsMute(isMute: Boolean) {
        getPlayer().setMuted(isMute)
    }

    fun setPlaySpeed(speed: Float) {
        getPlayer().setPlaybackSpeed(speed)
    }

    /**
     * Turns a plain lambda into a PreRenderCallback so requestSurface can register it with the
     * surface source.
     */
    class SurfaceCallbackAdapter(private val callback: (Surface) -> Unit) : PreRenderCallback {
        override fun onPreRender(surface: Surface) {
            callback(surface)
        }
    }

    companion object
}
