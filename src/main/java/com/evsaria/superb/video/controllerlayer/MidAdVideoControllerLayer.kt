/*
 * Runs the controls of the mid-ad video player. onCreateControllerViews looks up the layout's
 * views and wraps the SupVideoSeekBar in a SeekBarProxy. It passes them to the base
 * VideoControllerLayer through a ControllerViewBuilder. Player callbacks then drive the views:
 * buffering toggles the loading animation, play/pause updates the Lottie button, state 5 restores
 * playback speed and drops the ending view, and seek callbacks show a GestureLayer preview when a
 * subclass enables it. A play-button click sets animationPending, which the next
 * updatePlayPauseState uses to pick an animated transition; bindPlayer registers the layer as
 * ControllerLayerService and unbindPlayer unregisters it.
 */
package com.evsaria.superb.video.controllerlayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.api.SeekBarProxy
import com.evsaria.android.supvideoview.api.SeekListener
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.view.GestureLayerHost
import com.evsaria.android.uikit.widget.SupVideoSeekBar
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoFontHelper
import com.evsaria.superb.video.api.PlaySpeedListener
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer
import com.evsaria.superb.video.controllerlayer.service.ControllerLayerService
import com.evsaria.superb.video.thumb.VideoThumbDownloader
import java.util.HashMap

open class MidAdVideoControllerLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoControllerLayer(context, attrs, defStyleAttr), WeakHandler.IHandler, ControllerLayerService {
    var playPauseBtn: LottieAnimationView? = null
    var seekBar: SupVideoSeekBar? = null
    private var playPositionView: TextView? = null
    private var durationView: TextView? = null
    private var bufferProgressView: LottieAnimationView? = null
    private var bottomProgressView: ProgressBar? = null
    var controllerContainer: View? = null
    /**
     * Delivers messages on the main looper to handleMsg, so message handling runs on the UI
     * thread.
     */
    private val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)
    var timeLineLayoutRoot: ViewGroup? = null
    var timeLineLayout: ViewGroup? = null

    /**
     * Speed for resetPlaySpeed to restore; it starts at 1.0 so the first reset returns normal
     * speed, and it is set to 0 afterwards so later resets do nothing.
     */
    private var pendingPlaySpeed = 1.0f
    private var tipContainer: ViewGroup? = null
    private var tipAnimation: LottieAnimationView? = null
    private var endingContainer: ViewGroup? = null
    private var endingAnimation: LottieAnimationView? = null
    private var progressPointView: LottieAnimationView? = null
    private var muteBtn: ImageView? = null
    private var playTipsView: TextView? = null
    /**
     * Created lazily by findCachedView; maps view ids to their lookup results.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var commonControllerContext: CommonControllerContext? = null
    var verticalFullScreen = false

    /**
     * 12dp converted to pixels for the current density, e.g. about 36 px at density 3.
     */
    override var speedViewMarginTop = UIUtils.dip2Px(context, 12f).toInt()

    /**
     * Visibility and animation switch together, so the buffering animation does not run while the
     * view is gone.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            bufferProgressView?.visibility = View.VISIBLE
            bufferProgressView?.playAnimation()
        } else {
            bufferProgressView?.visibility = View.GONE
            bufferProgressView?.cancelAnimation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.short_play_mid_ad_video_controller_layout
    }

    override fun onPlayerStateUpdated(playerState: Int) {

    }

    /**
     * The rest frame is 0 while playing and 1 while paused, and the sign of speed makes an
     * animation run toward it: negative (toward 0) when playing, positive (toward 1) otherwise.
     * Only an update flagged by a click is animated; otherwise the button jumps straight to its
     * rest frame. Nothing happens without a bound player.
     */
    override fun updatePlayPauseState(isCompletePicShow: Boolean) {
        playPauseBtn?.let {
            val playerControl = this.playerControl ?: return
            val isPlaying = playerControl.isPlaying()
            it.speed =
                if (isPlaying) -Math.abs(it.speed) else Math.abs(it.speed)
            // Cleared before starting, so only one update per click is animated.
            if (animationPending) {
                //认为这是一次交互行为，使用播放、暂停动画
                animationPending = false
                it.playAnimation()
                // A new listener is added for each animated update; it pins the end frame and
                // removes itself when the animation ends, so listeners do not pile up.
                it.addAnimatorListener(PlayPauseAnimatorListener(isPlaying, it, this))
            } else {
                it.cancelAnimation()
                it.progress = if (isPlaying) 0f else 1f
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        // state 5: playback finished
        if (playerState == 5) {
            // Speed is restored before the ending view is removed; each call does nothing when no
            // speed is pending or no ending view exists.
            resetPlaySpeed()
            removeEndingView()
        }
    }

    /**
     * Lets touches anywhere on the timeline row drive the seek bar. A press left or right of the
     * bar's hit rect is refused so other views can take it. Later events of an accepted gesture
     * are clamped to the bar horizontally and moved to its vertical centre. Example: hit rect left
     * 40, right 340 (width 300): x 20 gives 0, x 100 gives 60, x 400 gives 300.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTimelineTouch() {
        timeLineLayout?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && seekBar != null) {
                    val seekBarRect = Rect()
                    seekBar?.getHitRect(seekBarRect)
                    // Only ACTION_DOWN is range-checked; returning false there means this listener
                    // gets no further events of that gesture.
                    if ((event.action == MotionEvent.ACTION_DOWN) && ((event.x < seekBarRect.left) || (event.x > seekBarRect.right))) {
                        return false
                    } else {
                        // forward the touch to the seek bar, clamped to its horizontal bounds
                        val offsetX: Float = when {
                            event.x - seekBarRect.left < 0 -> 0f
                            event.x - seekBarRect.left > seekBarRect.width() -> seekBarRect.width().toFloat()
                            else -> event.x - seekBarRect.left
                        }
                        // Using the bar's vertical centre makes the seek bar see the event as
                        // inside it, whatever the height of the row.
                        val offsetY: Float = (seekBarRect.top + seekBarRect.height() / 2).toFloat()
                        // The copy keeps the original times, action and meta state; only the
                        // coordinates change to the seek bar's local space.
                        val tmp = MotionEvent.obtain(event.downTime, event.eventTime, event.action, offsetX, offsetY, event.metaState)
                        return seekBar?.onTouchEvent(tmp) ?: false
                    }
                } else {
                    return false
                }
            }
        })
    }

    override fun setControllerViewVisible(visible: Boolean) {
        setControllerVieShowing(visible)
    }

    /**
     * With preview enabled, a user drag maps seek progress to a time as progress * duration / max.
     * Example: progress 250 of max 1000 on a duration of 120000 previews 30000. Progress updates
     * not made by the user leave the preview alone.
     */
    override fun onProgressChanged(seekBar: SeekBarProxy, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (isSeekPreviewEnabled()) {
            val playerControl = this.playerControl ?: return
            if (fromUser) {
                ((playerControl as? GestureLayerHost)?.iGestureLayer as GestureLayer?)?.showSeekPreview(true, false, progress * playerControl.getDuration() / seekBar.getMaxProgress(), playerControl.getDuration(), playerControl.getVideoThumbInfoList())
                showSeekOverlay(true)
            }
        }
    }

    /**
     * With preview enabled, starting a drag hides any preview and overlay before new progress
     * arrives.
     */
    override fun onStartTrackingTouch(seekBar: SeekBarProxy) {
        super.onStartTrackingTouch(seekBar)
        if (isSeekPreviewEnabled()) {
            val playerControl = this.playerControl ?: return
            ((playerControl as? GestureLayerHost)?.iGestureLayer as GestureLayer?)?.hideSeekPreview()
            showSeekOverlay(false)
        }
    }

    /**
     * Seek preview is off here; subclasses override this to turn on the hooks in onProgressChanged
     * and onStartTrackingTouch.
     */
    open fun isSeekPreviewEnabled(): Boolean {
        return false
    }

    /**
     * Hook for subclasses: bindPlayer passes 1 in full screen and 2 otherwise, and
     * onScreenModeChanged forwards the mode it receives.
     */
    open fun updateScreenMode(mode: Int) {

    }

    /**
     * Toggles the view with id overlay and tells the show/hide listener, if one exists, so the two
     * stay in step.
     */
    fun showSeekOverlay(show: Boolean) {
        findViewById<View>(R.id.overlay)?.visibility = if (show) View.VISIBLE else View.GONE
        getControllerShowOrHideListener()?.onOverlayShowChanged(show)
    }

    /**
     * Message 1 hides the resume tip found through findCachedView; message 2 removes the ending
     * view. Other or null messages are ignored.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            1 -> {
                UIUtils.setViewVisibility(findCachedView(R.id.play_resume_tip), View.GONE)
            }
            2 -> {
                removeEndingView()
            }
        }
    }

    /**
     * Set by the play/pause click listener built in onCreateControllerViews and cleared by
     * updatePlayPauseState.
     */
    private var animationPending = false

    /**
     * Registering makes this layer findable as ControllerLayerService through the
     * DependencyCenter; the initial screen mode is derived from the player's full-screen flag.
     */
    override fun bindPlayer(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        super.bindPlayer(playerControl, dependencyCenter)
        updateScreenMode(if (playerControl.isFullScreen()) 1 else 2)
        dependencyCenter.register(ControllerLayerService::class.java, this)
    }

    /**
     * Unregisters the service that bindPlayer registered and removes any ending view still
     * attached.
     */
    override fun unbindPlayer() {
        super.unbindPlayer()
        dependencyCenter?.unregister(ControllerLayerService::class.java)
        removeEndingView()
    }

    override fun onScreenModeChanged(mode: Int) {
        super.onScreenModeChanged(mode)
        updateScreenMode(mode)
    }

    /**
     * Detaches the tip container from whatever parent holds it and pauses its animation; does
     * nothing when there is no container.
     */
    private fun removeSpeedTip() {
        tipContainer?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            tipAnimation?.pauseAnimation()
        }
    }

    /**
     * Applies pendingPlaySpeed to the player and notifies a registered PlaySpeedListener, then
     * zeroes it so the speed is applied once until set again. Returns true in every case.
     */
    open fun resetPlaySpeed(): Boolean {
        if (pendingPlaySpeed > 0) {
            removeSpeedTip()
            playerControl?.setPlaySpeed(pendingPlaySpeed)
            dependencyCenter?.findDependency(PlaySpeedListener::class.java)?.onPlaySpeedChanged(pendingPlaySpeed)
            pendingPlaySpeed = 0f
        }
        return true
    }

    override fun onRequestShow() {
        showControllerViews()
    }

    //region 视频结束
    private fun removeEndingView() {
        // Does nothing without a container; the animation is paused before the view is hidden and
        // detached, and a second call only re-hides the detached view.
        endingContainer?.let {
            endingAnimation?.pauseAnimation()
            it.visibility = View.GONE
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }
    //endregion

    override fun onRequestHide() {
        // Auto-hide happens only while the video plays, so a paused video keeps its controls
        // visible.
        playerControl?.takeIf { it.isPlaying() }?.run {
            hideControllerViews()
        }
    }

    /**
     * Returns the input unchanged when it is null or both factors are 1. Otherwise returns a new
     * filtered bitmap of the 0..width by 0..height region scaled by the factors, or null if
     * creation throws.
     */
    private fun scaleBitmap(bitmap: Bitmap?, width: Int, height: Int, scaleX: Float, scaleY: Float): Bitmap? {
        if (bitmap == null || (scaleX == 1f && scaleY == 1f)) {
            return bitmap;
        }
        try {
            val matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        } catch (e: Exception) {
            return null;
        }
    }

    /**
     * Height that keeps the drawable's aspect ratio at the given width, rounded. Example: a 48x36
     * drawable at width 72 gives 54.
     */
    private fun computeScaledHeight(drawable: Drawable, width: Int): Int {
        return Math.round(width * 1f * drawable.intrinsicHeight / drawable.intrinsicWidth)
    }

    /**
     * Renders the drawable into a new ARGB_8888 bitmap of the given width and aspect-preserving
     * height; returns null for a null drawable or when creation or drawing throws.
     */
    private fun drawToBitmap(drawable: Drawable?, width: Int): Bitmap? {
        if (drawable == null) {
            return null;
        }
        try {
            val height = computeScaledHeight(drawable, width)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Bounds follow the canvas so the drawable fills the whole bitmap.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            return null;
        }
    }

    override fun onPlayStatusChanged(status: Int) {
        super.onPlayStatusChanged(status)
        // Only status 2 leads to the thumbnail step.
        if (status == 2) {
            // big seek thumbnails are only fetched for long landscape videos
            this.playerControl?.takeIf { it.isPortrait() || it.getDuration() < 60000L }?.let {
                // Logs why the download is skipped before leaving onPlayStatusChanged.
                Logger.d("VideoSeekPreview",
                        "Do not download video's big thumb, portrait => " + it.isPortrait() + ", duration => "
                                + it.getDuration() + ".")
                return
            }
            // A null list skips the download, and VideoThumbDownloader decides whether a non-null
            // list still needs one.
            val videoThumbInfoList = this.playerControl?.getVideoThumbInfoList()
            if (videoThumbInfoList != null && VideoThumbDownloader.shouldDownload(videoThumbInfoList)) {
                VideoThumbDownloader.download(videoThumbInfoList, null)
            }
        }
    }

    /**
     * Caches lookups by id. A null result is stored but fails the null check, so a missing view is
     * searched for again on every call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * Companion state, so rendered seek-thumb frames are shared by every instance in the
         * process; nothing in this class removes entries. Keyed by Lottie frame number.
         */
        private val bitmapCache = HashMap<Float, Bitmap>()

    }

    /**
     * Assigns the view fields the other methods read, then returns the builder through which the
     * base layer wires play/pause, seek, position, duration, loading and mute.
     */
    override fun onCreateControllerViews(parentContainer: ViewGroup): VideoControllerLayer.ControllerViewBuilder {
        // Created in code, not found in the layout; it is only used to render frames of the point
        // animation into bitmaps for the seek thumb.
        progressPointView = LottieAnimationView(context).apply {
            setAnimation("anim_video_progress_point.json")
        }
        playPauseBtn = findViewById(R.id.video_lottie_btn_play_ctrl)
        playPauseBtn?.setAnimation("play_pause_anim.json")
        seekBar = findViewById(R.id.play_seekbar)
        playPositionView = findViewById(R.id.play_position_view)
        durationView = findViewById(R.id.duration_view)
        bufferProgressView = findViewById(R.id.buffer_progress)
        bottomProgressView = findViewById(R.id.bottom_progress)
        controllerContainer = findViewById(R.id.controller_view)
        timeLineLayoutRoot = findViewById(R.id.timeline_layout_root)
        timeLineLayout = findViewById(R.id.timeline_layout)
        muteBtn = findViewById(R.id.mute_btn)
        // Looked up inside the resume tip container through findCachedView, which also caches that
        // container for handleMsg.
        playTipsView = findCachedView(R.id.play_resume_tip)?.findViewById(R.id.play_tips_tv)
        VideoFontHelper.applyNumberFont(playPositionView)
        VideoFontHelper.applyNumberFont(durationView)
        setupTimelineTouch()
        // Declared before it is assigned so the listeners inside the object can refer to the proxy
        // itself.
        var seekBarProxy: SeekBarProxy? = null
        seekBarProxy = object : SeekBarProxy {
            override fun getSeekView(): View? {
                return seekBar
            }

            // Adapts SupVideoSeekBar callbacks to SeekListener, passing the proxy rather than the
            // raw bar; the float progress is dropped.
            override fun setSeekListener(seekListener: SeekListener?) {
                seekBar?.setOnProgressChangedListener(object : SupVideoSeekBar.OnProgressChangedListener {

                    override fun onStartTrackingTouch(seekBar: SupVideoSeekBar?) {
                        seekBarProxy?.let { proxy ->
                            seekListener?.onStartTrackingTouch(proxy)
                        }

                    }

                    override fun onStopTrackingTouch(seekBar: SupVideoSeekBar?) {
                        seekBarProxy?.let { proxy ->
                            seekListener?.onStopTrackingTouch(proxy)
                        }

                    }

                    override fun onProgressChanged(seekBar: SupVideoSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                        seekBarProxy?.let { proxy ->
                            seekListener?.onProgressChanged(proxy, progress, fromUser)
                        }

                    }
                })
            }

            override fun getMaxProgress(): Int {
                // Returns 0 when there is no seek bar; max is truncated to Int.
                return seekBar?.max?.toInt() ?: 0
            }

            override fun setSecondaryProgress(seekProgress: Int) {
                seekBar?.setSecondProgress(seekProgress)
            }

            override fun setProgress(progress: Int) {
                seekBar?.progress = progress
            }
        }
        // Supplies the seek bar with a bitmap for each step of its thumb scale animation.
        seekBar?.setScaleAnimListener(object : SupVideoSeekBar.SeekThumbScaleAnimListener {
            // The point animation runs opposite to the thumb shrink, so its frame is 1 - progress.
            // The whole Lottie frame at that position is the cache key.
            override fun onAnimToSmallProgress(progress: Float): Bitmap? {
                // Target width in pixels. Example at density 3: 72 px; a 48x48 drawable then
                // scales by 72/48 = 1.5 on x and round(72*48/48)/48 = 1.5 on y.
                val desiredWidth = UIUtils.dip2Px(context, 24f)
                progressPointView?.progress = 1 - progress
                val frameKey = (progressPointView?.frame ?: 0).toFloat()
                var bitmap = bitmapCache[frameKey]
                if (bitmap == null) {
                    val drawable = progressPointView?.drawable
                    if (drawable != null) {
                        // Rendered at the drawable's own size first, then scaled to the target
                        // width while keeping the aspect ratio.
                        val drawnBitmap = drawToBitmap(drawable, drawable.intrinsicWidth)
                        bitmap = scaleBitmap(drawnBitmap,
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight,
                                desiredWidth / drawable.intrinsicWidth,
                                computeScaledHeight(drawable, desiredWidth.toInt()) * 1f / drawable.intrinsicHeight);
                        // A null result is not cached, so the next call for this frame tries
                        // again.
                        if (bitmap != null) {
                            bitmapCache[frameKey] = bitmap
                        }
                    }
                }
                return bitmap
            }

        })
        // The play/pause click only flags the next updatePlayPauseState as interactive.
        return VideoControllerLayer.ControllerViewBuilder()
                .setPlayPauseView(playPauseBtn, View.OnClickListener {
                    //交互行为，使用播放、暂停动画
                    animationPending = true
                })
                .setSeekBar(seekBarProxy)
                .setPositionView(playPositionView)
                .setDurationView(durationView)
                .setLoadingView(bufferProgressView)
                .setMuteView(muteBtn, View.OnClickListener {
                    // Picks the icon from the player's current mute state: sound off when muted,
                    // sound on otherwise or when no player is bound.
                    muteBtn?.setImageResource(if (playerControl?.isMuted() == true) R.drawable.video_ic_sound_off else R.drawable.video_ic_sound_on)
                })
    }
}
