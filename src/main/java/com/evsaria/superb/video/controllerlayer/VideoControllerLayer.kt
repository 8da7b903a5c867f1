/*
 * Ties a PlayerControl to the controls. attach first builds any subclass controls once
 * (ensureControllerViews), then bindPlayer registers the play-state and screen-mode listeners and
 * starts the progressUpdate loop. The loop refreshes the built-in views and any builder views
 * every 500 ms while the player plays. showControllerBar and hideControllerBar swap the bar for
 * the bottom progress line, and setShowing passes a real change on to the show listener, the host
 * ControllerEvent and the controller event listener. release and window detach drop all pending
 * handler work.
 */
package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.api.SeekBarProxy
import com.evsaria.android.supvideoview.api.SeekListener
import com.evsaria.android.supvideoview.listener.ControllerShowListener
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.superb.video.R
import java.util.Locale

/**
 * The video's controller: a bottom bar (play/pause, position, seek bar, duration), a loading
 * spinner and a thin bottom progress line shown while the bar is hidden. The bar hides itself
 * three seconds after it shows while the video plays. Button presses ask the host's
 * ControllerEvent first (dependency center) and report to the controller event listener.
 *
 * A subclass may bring its own controls instead: getLayoutId() names its layout, inflated into
 * this layer when it is first bound, and onCreateControllerViews() hands back the views (play/pause,
 * seek bar, position, duration, loading, mute) that this layer then drives like its own bar. The
 * player's state changes reach onPlayerStateChanged/onPlayStatusChanged, its screen mode changes
 * onScreenModeChanged.
 */
open class VideoControllerLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ControllerLayer {

    /**
     * The handler runs on the main looper, so autoHide and progressUpdate run on the UI thread;
     * removeCallbacksAndMessages(null) in release and onDetachedFromWindow clears both.
     */
    private val handler = Handler(Looper.getMainLooper())
    protected var playerControl: PlayerControl? = null
    protected var dependencyCenter: DependencyCenter? = null
    private var showListener: ControllerShowListener? = null
    private var controllerEventListener: com.evsaria.android.supvideoview.event.ControllerEvent? = null
    /**
     * Mirrors whether the bar is shown; setShowing compares against it so listeners hear each
     * change only once.
     */
    private var showing = false
    /**
     * While true, updateProgress leaves both seek bars and the position texts alone so the thumb
     * under the finger is not pulled back, and auto-hide stays off.
     */
    private var seekDragging = false
    /**
     * The speed stopLongPress restores; startLongPress sets it to 1f each time.
     */
    private var speedBeforeLongPress = 1f
    private var longPressing = false

    private val timeLineLayout = LinearLayout(context)
    private val playButton = TextView(context)
    private val positionText = TextView(context)
    private val seekBar = SeekBar(context)
    private val durationText = TextView(context)
    private val loadingView = ProgressBar(context)
    /**
     * A var because ensureControllerViews swaps in a ProgressBar carrying the same id from a
     * subclass layout.
     */
    private var bottomProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /** The tip shown at the top while a long press plays at double speed. */
    private val speedView = TextView(context)

    /** The subclass's controls (null: the built-in bar) and its bar view from its layout. */
    private var viewBuilder: ControllerViewBuilder? = null
    private var customBar: View? = null
    /**
     * ensureControllerViews runs from both attach and onAttachedToWindow. The flag is set before
     * the layout check, so only the first call does any work, even when the built-in bar is kept.
     */
    private var controllerViewsCreated = false
    /**
     * The last user-set progress of the builder's seek bar, in that bar's own scale. -1 means the
     * drag has not moved since the last stop, so releasing it without moving seeks nowhere.
     */
    private var pendingSeekProgress = -1

    /**
     * Kept as fields so bindPlayer and unbindPlayer can remove the same instances they added.
     */
    private val playStateListener = object : PlayStateListener {
        override fun onPlayStateChanged(state: Int) {
            onPlayerStateChanged(state)
        }

        override fun onBufferStart() {
            showLoading(true)
        }

        override fun onBufferEnd() {
            showLoading(false)
        }
    }

    private val screenModeListener = object : ProgressListener {
        override fun onScreenModeChanged(screenMode: Int) {
            this@VideoControllerLayer.onScreenModeChanged(screenMode)
        }
    }

    private val autoHide = Runnable { onRequestHide() }
    private val progressUpdate = object : Runnable {
        override fun run() {
            updateProgress()
            // The loop stops on the first run where the player is not playing (or is unbound).
            // bindPlayer, and state 3 in onPlayerStateChanged, start it again.
            if (playerControl?.isPlaying() == true) handler.postDelayed(this, 500)
        }
    }

    init {
        timeLineLayout.orientation = LinearLayout.HORIZONTAL
        timeLineLayout.gravity = Gravity.CENTER_VERTICAL
        timeLineLayout.setBackgroundColor(0x66000000)
        for (text in arrayOf(playButton, positionText, durationText)) {
            text.setTextColor(Color.WHITE)
            text.setPadding(16, 8, 16, 8)
        }
        playButton.text = "▶"
        playButton.setOnClickListener { onPlayButtonClick() }
        timeLineLayout.addView(playButton)
        timeLineLayout.addView(positionText)
        // Zero width with weight 1 gives the seek bar all the room left between the position and
        // duration texts.
        timeLineLayout.addView(seekBar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        timeLineLayout.addView(durationText)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only a drag updates the text here; playback updates come from updateProgress.
                if (fromUser) positionText.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                setSeekDragging(true)
                controllerEventListener?.onProgressDragged(true)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                setSeekDragging(false)
                // updateProgress sets the built-in bar's max to the duration in ms, so its
                // progress is already a position in ms and is passed to seekTo unscaled.
                playerControl?.seekTo(bar.progress)
                controllerEventListener?.onProgressDragged(false)
            }
        })
        addView(timeLineLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // A subclass layout may carry a view with this same id, and that view replaces the line.
        bottomProgress.id = R.id.bottom_progress
        addView(bottomProgress, LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM))
        speedView.setText(R.string.video_speed_tip)
        speedView.setTextColor(Color.WHITE)
        speedView.visibility = GONE
        addView(speedView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        loadingView.visibility = GONE
        // The bar and the spinner start hidden, which leaves the bottom line as the visible
        // progress.
        timeLineLayout.visibility = GONE
    }

    override fun getLayerView(): View = this

    override fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        // A layer can be attached to a player before it reaches a window, so the subclass controls
        // are built here too, before the listeners are bound.
        ensureControllerViews()
        bindPlayer(playerControl, dependencyCenter)
    }

    /** Binds the layer to a player: hears its state and screen mode, and follows its progress. */
    open fun bindPlayer(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        // Detaches from the previous player first, so rebinding doesn't leave the old player
        // calling into this layer.
        this.playerControl?.let {
            it.removePlayStateListener(playStateListener)
            it.removeProgressListener(screenModeListener)
        }
        this.playerControl = playerControl
        this.dependencyCenter = dependencyCenter
        playerControl.addPlayStateListener(playStateListener)
        playerControl.addProgressListener(screenModeListener)
        updateProgress()
        // Removing the callback first keeps a second bind from starting a second loop.
        handler.removeCallbacks(progressUpdate)
        handler.post(progressUpdate)
    }

    open fun unbindPlayer() {
        playerControl?.let {
            it.removePlayStateListener(playStateListener)
            it.removeProgressListener(screenModeListener)
        }
        // The progress loop is not cancelled here; its next run finds playerControl null,
        // updateProgress returns 0 and nothing is reposted.
        playerControl = null
    }

    /** A subclass's controller layout (0: the built-in bar). */
    open fun getLayoutId(): Int = 0

    /** The subclass's controls, looked up in its layout once it is inflated into parentContainer. */
    open fun onCreateControllerViews(parentContainer: ViewGroup): ControllerViewBuilder? = null

    private fun ensureControllerViews() {
        if (controllerViewsCreated) return
        controllerViewsCreated = true
        val layoutId = getLayoutId()
        // 0 keeps the built-in bar. Otherwise the built-in bar, spinner and line leave the layer
        // and the layout is inflated straight into it.
        if (layoutId == 0) return
        removeView(timeLineLayout)
        removeView(loadingView)
        removeView(bottomProgress)
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // The view with id controller_view takes the built-in bar's place in show and hide, and in
        // getTimeLineLayout.
        customBar = findViewById(R.id.controller_view)
        (findViewById<View>(R.id.bottom_progress) as? ProgressBar)?.let { bottomProgress = it }
        // With no builder, customBar and bottomProgress are still taken from the layout, but no
        // clicks or seek callbacks are wired.
        val builder = onCreateControllerViews(this) ?: return
        viewBuilder = builder
        // The subclass's listener runs before the layer's own play/pause handling.
        builder.playPauseView?.setOnClickListener { view ->
            builder.playPauseClickListener?.onClick(view)
            onPlayButtonClick()
        }
        builder.muteView?.setOnClickListener { view ->
            playerControl?.let { it.setMute(!it.isMuted()) }
            builder.muteClickListener?.onClick(view)
        }
        // Routes the proxy's callbacks to the open methods below, so a subclass can override them.
        builder.seekBar?.setSeekListener(object : SeekListener {
            override fun onStartTrackingTouch(seekBar: SeekBarProxy) {
                this@VideoControllerLayer.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBarProxy) {
                this@VideoControllerLayer.onStopTrackingTouch(seekBar)
            }

            override fun onProgressChanged(seekBar: SeekBarProxy, progress: Int, fromUser: Boolean) {
                this@VideoControllerLayer.onProgressChanged(seekBar, progress, fromUser)
            }
        })
        builder.loadingView?.visibility = GONE
        customBar?.visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Also runs at window attach, so the subclass layout is in place even if the layer is
        // shown before a player is attached.
        ensureControllerViews()
    }

    /** The controls a subclass hands over; each setter returns the builder. */
    class ControllerViewBuilder {
        var playPauseView: View? = null
            private set
        var playPauseClickListener: OnClickListener? = null
            private set
        var seekBar: SeekBarProxy? = null
            private set
        var positionView: TextView? = null
            private set
        var durationView: TextView? = null
            private set
        var loadingView: View? = null
            private set
        var muteView: View? = null
            private set
        var muteClickListener: OnClickListener? = null
            private set

        /**
         * The view and its listener are set together; with a null view, ensureControllerViews
         * wires no click for it.
         */
        fun setPlayPauseView(view: View?, listener: OnClickListener?): ControllerViewBuilder = apply {
            playPauseView = view
            playPauseClickListener = listener
        }

        fun setSeekBar(seekBar: SeekBarProxy?): ControllerViewBuilder = apply { this.seekBar = seekBar }

        fun setPositionView(view: TextView?): ControllerViewBuilder = apply { positionView = view }

        fun setDurationView(view: TextView?): ControllerViewBuilder = apply { durationView = view }

        fun setLoadingView(view: View?): ControllerViewBuilder = apply { loadingView = view }

        fun setMuteView(view: View?, listener: OnClickListener?): ControllerViewBuilder = apply {
            muteView = view
            muteClickListener = listener
        }
    }

    /** The player's play state changed (-1 error .. 5 completed). */
    open fun onPlayerStateChanged(playerState: Int) {
        // The two hooks run first, then the built-in handling. States 3 and 4 hide the spinner,
        // and only state 3 restarts the progress loop.
        onPlayerStateUpdated(playerState)
        onPlayStatusChanged(playerState)
        if (playerState == 3 || playerState == 4) showLoading(false)
        // true only for state 5. The built-in bar ignores the flag and reads isPlaying instead.
        updatePlayPauseState(playerState == 5)
        if (playerState == 3) {
            handler.removeCallbacks(progressUpdate)
            handler.post(progressUpdate)
        }
    }

    open fun onPlayerStateUpdated(playerState: Int) {
    }

    open fun onPlayStatusChanged(status: Int) {
    }

    /** 1: entered full screen, 2: left it. */
    open fun onScreenModeChanged(mode: Int) {
    }

    /** Shows the play or pause look of the play button for the player's state. */
    open fun updatePlayPauseState(isCompletePicShow: Boolean) {
        playButton.text = if (playerControl?.isPlaying() == true) "❚❚" else "▶"
    }

    open fun showLoading(show: Boolean) {
        // The builder's loading view, when there is one, is used instead of the built-in spinner.
        val view = viewBuilder?.loadingView ?: loadingView
        view.visibility = if (show) VISIBLE else GONE
    }

    open fun onStartTrackingTouch(seekBar: SeekBarProxy) {
        setSeekDragging(true)
        controllerEventListener?.onProgressDragged(true)
    }

    /** Seeks to where the drag ended (progress over the bar's max, as a part of the duration). */
    open fun onStopTrackingTouch(seekBar: SeekBarProxy) {
        setSeekDragging(false)
        val player = playerControl
        val max = seekBar.getMaxProgress()
        // Scales the builder bar's progress to ms. With max 1000, duration 60000 ms and pending
        // 250, it seeks to 250*60000/1000 = 15000 ms. The toLong keeps the product from
        // overflowing Int on long videos. A max of 0 or no move since the last stop means no seek.
        if (player != null && max > 0 && pendingSeekProgress >= 0) {
            player.seekTo((pendingSeekProgress.toLong() * player.getDuration() / max).toInt())
        }
        pendingSeekProgress = -1
        controllerEventListener?.onProgressDragged(false)
    }

    open fun onProgressChanged(seekBar: SeekBarProxy, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        pendingSeekProgress = progress
        val player = playerControl ?: return
        val max = seekBar.getMaxProgress()
        // Same scaling as the seek on release, so the position text follows the finger during the
        // drag.
        if (max > 0) viewBuilder?.positionView?.text = formatTime(progress.toLong() * player.getDuration() / max)
    }

    /** A tap asked for the controls. */
    open fun onRequestShow() {
        showControllerBar()
    }

    /** The controls' time is up (or a tap asked them away). */
    open fun onRequestHide() {
        hideControllerBar()
    }

    fun showControllerViews() = showControllerBar()

    fun hideControllerViews() = hideControllerBar()

    open fun setControllerViewVisible(visible: Boolean) {
        setControllerVieShowing(visible)
    }

    /**
     * setControllerViewVisible and both the show and hide aliases end in showControllerBar or
     * hideControllerBar.
     */
    fun setControllerVieShowing(visible: Boolean) {
        if (visible) showControllerBar() else hideControllerBar()
    }

    /** A view of the controller, looked up once. */
    open fun findCachedView(id: Int): View? = findViewById(id)

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        this.dependencyCenter = dependencyCenter
    }

    /**
     * Hides the bar and the spinner and zeroes the built-in seek bar and the bottom line; the
     * builder's seek bar is left as it is.
     */
    override fun reset() {
        hideControllerBar()
        setLoadingVisible(false)
        seekBar.progress = 0
        bottomProgress.progress = 0
    }

    override fun release() {
        // Pending work is dropped before unbinding. The dependency center and listeners set on the
        // layer stay.
        handler.removeCallbacksAndMessages(null)
        unbindPlayer()
    }

    fun setControllerEventListener(listener: com.evsaria.android.supvideoview.event.ControllerEvent?) {
        controllerEventListener = listener
    }

    /**
     * This is the host's ControllerEvent from the dependency package, a different type from the
     * controller event listener's (event package).
     */
    private fun hostEvent(): com.evsaria.android.supvideoview.dependency.ControllerEvent? =
        dependencyCenter?.get(com.evsaria.android.supvideoview.dependency.ControllerEvent::class.java)

    private fun onPlayButtonClick() {
        val player = playerControl ?: return
        val host = hostEvent()
        if (player.isPlaying()) {
            // On pause, host interceptPause, host onPauseClick and then the listener's
            // onPauseClick are asked in that order; the first true cancels the click. Only after
            // the player acts is the host told through onPlayClick(false/true). Resume follows the
            // same order.
            if (host?.interceptPause(true) == true || host?.onPauseClick() == true) return
            if (controllerEventListener?.onPauseClick(true) == true) return
            player.pause()
            host?.onPlayClick(false)
            updatePlayPauseState(false)
        } else {
            if (host?.interceptResume(true) == true || host?.onResumeClick() == true) return
            if (controllerEventListener?.onPlayClick(true) == true) return
            player.resume()
            host?.onPlayClick(true)
            updatePlayPauseState(false)
        }
        // showControllerBar re-arms auto-hide only if the player is playing, so after a pause the
        // bar stays up.
        showControllerBar()
    }

    /** Moves the seek bar, the texts and the bottom line to the player's position; returns it. */
    open fun updateProgress(): Long {
        val player = playerControl ?: return 0L
        val position = player.getCurrentPosition()
        val duration = player.getDuration()
        // The max is the duration in ms, so progress equals the position in ms. coerceAtLeast(0)
        // keeps a negative duration out of max.
        seekBar.max = duration.toInt().coerceAtLeast(0)
        bottomProgress.max = duration.toInt().coerceAtLeast(0)
        if (!seekDragging) {
            seekBar.progress = position.toInt()
            positionText.text = formatTime(position)
        }
        bottomProgress.progress = position.toInt()
        durationText.text = formatTime(duration)
        playButton.text = if (player.isPlaying()) "❚❚" else "▶"
        viewBuilder?.let { builder ->
            val max = builder.seekBar?.getMaxProgress() ?: 0
            if (duration > 0 && max > 0) {
                // The builder's bar has its own scale. Position 15000 ms of 60000 with max 1000
                // gives 250; a buffer of 40% gives secondary 40*1000/100 = 400.
                if (!seekDragging) builder.seekBar?.setProgress((position * max / duration).toInt())
                builder.seekBar?.setSecondaryProgress(player.getBufferPercentage() * max / 100)
            }
            if (!seekDragging) builder.positionView?.text = formatTime(position)
            builder.durationView?.text = formatTime(duration)
        }
        // Arms the next tick while playing, replacing one already pending.
        if (player.isPlaying()) {
            handler.removeCallbacks(progressUpdate)
            handler.postDelayed(progressUpdate, 500)
        }
        return position
    }

    open fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Whether the controller answers taps at all. */
    open fun isControllerEnabled(): Boolean = true

    /** A preview play (a short look before the real play): its completion is told apart. Off here. */
    open fun isPreviewMode(): Boolean = false

    @JvmName("getBaseTimeLineLayout")
    fun getTimeLineLayout(): View? = customBar ?: timeLineLayout

    fun showControllerBar() {
        // A disabled controller never shows; hiding still works.
        if (!isControllerEnabled()) return
        updateProgress()
        (customBar ?: timeLineLayout).visibility = VISIBLE
        // Showing the bar hides the bottom line and hiding it brings the line back, so these two
        // calls never leave both visible.
        bottomProgress.visibility = GONE
        setShowing(true)
        handler.removeCallbacks(autoHide)
        // Auto-hide after 3000 ms only while playing; a paused video keeps the bar until something
        // hides it.
        if (playerControl?.isPlaying() == true) handler.postDelayed(autoHide, 3000)
    }

    fun hideControllerBar() {
        handler.removeCallbacks(autoHide)
        (customBar ?: timeLineLayout).visibility = GONE
        bottomProgress.visibility = VISIBLE
        setShowing(false)
    }

    private fun setShowing(show: Boolean) {
        // Notification order on a real change: show listener start, host visibility, host
        // onControllerShow (on show only), controller event listener, show listener end.
        if (showing == show) return
        showing = show
        showListener?.onShowOrHide(show)
        hostEvent()?.onControllerVisibilityChanged(show)
        if (show) hostEvent()?.onControllerShow()
        controllerEventListener?.onControllerVisibilityChanged(show)
        showListener?.onShowOrHideEnd(show)
    }

    override fun hideController() {
        hideControllerBar()
    }

    override fun isControllerShowing(): Boolean = showing

    override fun toggleVisibility() {
        if (showing) onRequestHide() else onRequestShow()
    }

    fun setControllerVisible(visible: Boolean) {
        // Hides the whole layer, spinner and line included, not just the bar.
        visibility = if (visible) VISIBLE else GONE
    }

    /** A gesture on the video began: the bar goes away until the next tap. */
    fun hideForGesture() {
        hideControllerBar()
    }

    fun setBottomBarVisible(visible: Boolean) {
        // The line appears only while the bar is hidden, since the two never show together.
        bottomProgress.visibility = if (visible && !showing) VISIBLE else GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        showLoading(visible)
    }

    fun setSeekDragging(dragging: Boolean) {
        seekDragging = dragging
        handler.removeCallbacks(autoHide)
        // Starting a drag cancels auto-hide so the bar can't vanish under the finger. Ending it
        // re-arms the 3000 ms hide if the bar is up and the player plays.
        if (!dragging && showing && playerControl?.isPlaying() == true) handler.postDelayed(autoHide, 3000)
    }

    /** Long press plays at double speed until released. */
    fun startLongPress() {
        val player = playerControl ?: return
        // A second press while one is active is ignored, and a player that is not playing is not
        // sped up.
        if (longPressing || !player.isPlaying()) return
        longPressing = true
        speedBeforeLongPress = 1f
        player.setPlaySpeed(2f)
        speedView.visibility = VISIBLE
    }

    fun stopLongPress() {
        if (!longPressing) return
        longPressing = false
        playerControl?.setPlaySpeed(speedBeforeLongPress)
        speedView.visibility = GONE
    }

    /** Moves the double-speed tip down from the top (e.g. below a page's title bar). */
    open var speedViewMarginTop: Int = 0
        set(value) {
            field = value
            (speedView.layoutParams as? LayoutParams)?.let {
                it.topMargin = value
                speedView.layoutParams = it
            }
        }

    override fun getControllerShowOrHideListener(): ControllerShowListener? = showListener

    override fun setControllerShowOrHideListener(listener: ControllerShowListener?) {
        showListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only pending runnables go; the player binding stays. After reattaching, the progress
        // loop waits for bindPlayer or state 3.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun formatTime(ms: Long): String {
            // Whole seconds are split into minutes and seconds, with minutes not capped at 59.
            // 75500 ms gives "01:15", 3725000 ms gives "62:05", and a negative value gives
            // "00:00".
            val total = (ms.coerceAtLeast(0) / 1000)
            return String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
        }
    }
}
