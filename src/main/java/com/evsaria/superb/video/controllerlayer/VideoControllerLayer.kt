package com.evsaria.superb.video.controllerlayer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.evsaria.android.supvideoview.control.ControllerLayer
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.dependency.DependencyCenter
import com.evsaria.android.supvideoview.listener.ControllerShowListener
import com.evsaria.superb.video.R
import java.util.Locale

/**
 * The video's controller: a bottom bar (play/pause, position, seek bar, duration), a loading
 * spinner and a thin bottom progress line shown while the bar is hidden. The bar hides itself
 * three seconds after it shows while the video plays. Button presses ask the host's
 * ControllerEvent first (dependency center) and report to the controller event listener.
 */
open class VideoControllerLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), ControllerLayer {

    private val handler = Handler(Looper.getMainLooper())
    private var playerControl: PlayerControl? = null
    private var dependencyCenter: DependencyCenter? = null
    private var showListener: ControllerShowListener? = null
    private var controllerEventListener: com.evsaria.android.supvideoview.event.ControllerEvent? = null
    private var showing = false
    private var seekDragging = false
    private var speedBeforeLongPress = 1f
    private var longPressing = false

    private val timeLineLayout = LinearLayout(context)
    private val playButton = TextView(context)
    private val positionText = TextView(context)
    private val seekBar = SeekBar(context)
    private val durationText = TextView(context)
    private val loadingView = ProgressBar(context)
    private val bottomProgress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    private val autoHide = Runnable { hideControllerBar() }
    private val progressUpdate = object : Runnable {
        override fun run() {
            updateProgress()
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
        timeLineLayout.addView(seekBar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        timeLineLayout.addView(durationText)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) positionText.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                setSeekDragging(true)
                controllerEventListener?.onProgressDragged(true)
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                setSeekDragging(false)
                playerControl?.seekTo(bar.progress)
                controllerEventListener?.onProgressDragged(false)
            }
        })
        addView(timeLineLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        bottomProgress.id = R.id.bottom_progress
        addView(bottomProgress, LayoutParams(LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM))
        loadingView.visibility = GONE
        timeLineLayout.visibility = GONE
    }

    override fun getLayerView(): View = this

    override fun attach(playerControl: PlayerControl, dependencyCenter: DependencyCenter) {
        this.playerControl = playerControl
        this.dependencyCenter = dependencyCenter
        updateProgress()
        handler.removeCallbacks(progressUpdate)
        handler.post(progressUpdate)
    }

    override fun setEventDependencyCenter(dependencyCenter: DependencyCenter?) {
        this.dependencyCenter = dependencyCenter
    }

    override fun reset() {
        hideControllerBar()
        setLoadingVisible(false)
        seekBar.progress = 0
        bottomProgress.progress = 0
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        playerControl = null
    }

    fun setControllerEventListener(listener: com.evsaria.android.supvideoview.event.ControllerEvent?) {
        controllerEventListener = listener
    }

    private fun hostEvent(): com.evsaria.android.supvideoview.dependency.ControllerEvent? =
        dependencyCenter?.get(com.evsaria.android.supvideoview.dependency.ControllerEvent::class.java)

    private fun onPlayButtonClick() {
        val player = playerControl ?: return
        val host = hostEvent()
        if (player.isPlaying()) {
            if (host?.interceptPause(true) == true || host?.onPauseClick() == true) return
            if (controllerEventListener?.onPauseClick(true) == true) return
            player.pause()
            host?.onPlayClick(false)
        } else {
            if (host?.interceptResume(true) == true || host?.onResumeClick() == true) return
            if (controllerEventListener?.onPlayClick(true) == true) return
            player.resume()
            host?.onPlayClick(true)
        }
        showControllerBar()
    }

    /** Moves the seek bar, the texts and the bottom line to the player's position; returns it. */
    open fun updateProgress(): Long {
        val player = playerControl ?: return 0L
        val position = player.getCurrentPosition()
        val duration = player.getDuration()
        seekBar.max = duration.toInt().coerceAtLeast(0)
        bottomProgress.max = duration.toInt().coerceAtLeast(0)
        if (!seekDragging) {
            seekBar.progress = position.toInt()
            positionText.text = formatTime(position)
        }
        bottomProgress.progress = position.toInt()
        durationText.text = formatTime(duration)
        playButton.text = if (player.isPlaying()) "❚❚" else "▶"
        if (player.isPlaying()) {
            handler.removeCallbacks(progressUpdate)
            handler.postDelayed(progressUpdate, 500)
        }
        return position
    }

    open fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Whether the controller answers taps at all. */
    open fun isControllerEnabled(): Boolean = true

    fun getTimeLineLayout(): View? = timeLineLayout

    fun showControllerBar() {
        if (!isControllerEnabled()) return
        updateProgress()
        timeLineLayout.visibility = VISIBLE
        bottomProgress.visibility = GONE
        setShowing(true)
        handler.removeCallbacks(autoHide)
        if (playerControl?.isPlaying() == true) handler.postDelayed(autoHide, 3000)
    }

    fun hideControllerBar() {
        handler.removeCallbacks(autoHide)
        timeLineLayout.visibility = GONE
        bottomProgress.visibility = VISIBLE
        setShowing(false)
    }

    private fun setShowing(show: Boolean) {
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
        if (showing) hideControllerBar() else showControllerBar()
    }

    fun setControllerVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    /** A gesture on the video began: the bar goes away until the next tap. */
    fun hideForGesture() {
        hideControllerBar()
    }

    fun setBottomBarVisible(visible: Boolean) {
        bottomProgress.visibility = if (visible && !showing) VISIBLE else GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingView.visibility = if (visible) VISIBLE else GONE
    }

    fun setSeekDragging(dragging: Boolean) {
        seekDragging = dragging
        if (dragging) handler.removeCallbacks(autoHide)
    }

    /** Long press plays at double speed until released. */
    fun startLongPress() {
        val player = playerControl ?: return
        if (longPressing || !player.isPlaying()) return
        longPressing = true
        speedBeforeLongPress = 1f
        player.setPlaySpeed(2f)
    }

    fun stopLongPress() {
        if (!longPressing) return
        longPressing = false
        playerControl?.setPlaySpeed(speedBeforeLongPress)
    }

    override fun getControllerShowOrHideListener(): ControllerShowListener? = showListener

    override fun setControllerShowOrHideListener(listener: ControllerShowListener?) {
        showListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun formatTime(ms: Long): String {
            val total = (ms.coerceAtLeast(0) / 1000)
            return String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
        }
    }
}
