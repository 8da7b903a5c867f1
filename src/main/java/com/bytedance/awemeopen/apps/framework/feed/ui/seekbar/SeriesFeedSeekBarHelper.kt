/*
 * Inflates a seek-bar overlay for a feed video player and keeps it in step with playback. A
 * handler message loop polls the player position every 250 ms. During a user drag the helper
 * updates the elapsed-time label, requests preview thumbnails at most about every 100 ms, and
 * seeks the player on release. Seek-bar events reach the helper only through the listeners list,
 * which bindListeners fills and wires to the bar, while attachTo places the overlay in a parent. A
 * player info change enables the bar only for videos of at least 30 seconds, and release or
 * freezeSeekBar stops the message loop.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.content.Context
import android.content.res.Resources
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.RoundImageView
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.CustomizedUISeekBar
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.NoAnchorSeekBar
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SeekBarState
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SeekBarTouchManager
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SpringInterpolator
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.TouchDelegateInstaller
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.utils.TimeFormatter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo2
import com.bytedance.awemeopen.infra.base.task.AoPool

import kotlin.math.roundToInt

/**
 * Also acts as a ViewPager page listener so the bar can hide while pages are swiped.
 */
class SeriesFeedSeekBarHelper(
    val context: Context, private val feedPlayerHelper: FeedPlayerHelper
) : ViewPager.OnPageChangeListener, ListenerHost, WeakHandler2.MessageListener {

    /**
     * Inflated with no parent, so the overlay stays detached until attachTo adds it with
     * MATCH_PARENT layout params.
     */
    private val rootView = LayoutInflater.from(context).inflate(
        R.layout.aos_feed_seek_bar, null, false
    )
    private val videoThumb: RoundImageView = rootView.findViewById(R.id.video_thumb)
    private val videoSeekBar: CustomizedUISeekBar = rootView.findViewById(R.id.video_seek_bar)
    private val videoSeekDuration: LinearLayout = rootView.findViewById(R.id.video_seek_duration)
    private val currentSeekVideoTime: TextView = rootView.findViewById(R.id.current_seek_video_time)
    private val durationDiagonal: ImageView = rootView.findViewById(R.id.seek_bar_time_diagonal)
    private val totalVideoTime: TextView = rootView.findViewById(R.id.total_video_time)

    /**
     * Optional hooks run when a user drag begins and ends, each called before the bar's DRAG or
     * RELEASE action is dispatched.
     */
    interface DragCallback {
        fun onDragStart()
        fun onDragEnd()
    }

    private var callback: DragCallback? = null

    fun setCallback(callback: DragCallback) {
        this.callback = callback
    }

    /**
     * All three message kinds go through this one handler to onMessage, so
     * removeCallbacksAndMessages(null) cancels every pending one at once.
     */
    private val handler = WeakHandler2(this)
    private val MSG_TIMEOUT = 1
    private val MSG_UPDATE_PROGRESS = 2
    private val MSG_SYNC_THUMB = 3
    private val progressIntervalMs = 250L
    /**
     * A thumbnail request is sent only when more than this many milliseconds have passed since the
     * last one.
     */
    private val throttleIntervalMs = 100L
    private val player = feedPlayerHelper.player
    /**
     * Whole seconds of the current video, truncated. It stays at 1 until refreshForVideo sets it
     * and turns drag progress into the elapsed-time label.
     */
    private var durationSeconds = 1
    private var dragging = false
    private var seekBarEnabled = false
    private var lastUpdateTime = 0L
    private var savedPosition: VideoThumbInfo2? = null
    private var visible = false
    private var lastProgress = -1
    private var lastSeekPosition = -1

    private val interpolator by lazy {
        SpringInterpolator(4f)
    }

    /**
     * Internal subscriber added by bindListeners that turns the fanned-out seek-bar events into
     * drag start, progress and drag end handling.
     */
    private val seekBarListener = object : ListenerHost.SeekBarTouchListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            onDragStart()
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            updateProgress(progress)
        }

        override fun onTrackingStopped(seekBar: SeekBar, fromUser: Boolean) {
            onDragEnd()
        }
    }

    /**
     * Any play-info change re-reads the duration and restarts polling for the video now loaded.
     */
    private val playerListener = object : PlayerListener {
        override fun onPlayInfoChanged(vid: String?, info: String?) {
            refreshForVideo()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * Hides the bar while the pager is dragged and shows it again once idle, but only if the
     * current video enabled it. Settling leaves visibility unchanged.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                if (seekBarEnabled) {
                    ViewVisibilityUtils.show(videoSeekBar)
                }
            }
            ViewPager.SCROLL_STATE_DRAGGING -> {
                ViewVisibilityUtils.hide(videoSeekBar)
            }
            else -> {

            }
        }
    }

    /**
     * A plain list, so duplicates are kept: a listener added twice gets each event twice, and
     * remove drops only one occurrence.
     */
    private val listeners = mutableListOf<ListenerHost.SeekBarTouchListener>()

    override fun addListener(listener: ListenerHost.SeekBarTouchListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ListenerHost.SeekBarTouchListener) {
        listeners.remove(listener)
    }

    fun attachTo(parent: ViewGroup, bottomMargin: Int) {
        attachTo(parent, null, bottomMargin)
    }

    /**
     * Returns at once if the overlay already has a parent, so only the first call after
     * construction or release attaches it. A null index appends it last.
     */
    fun attachTo(parent: ViewGroup, index: Int?, bottomMargin: Int) {
        if (rootView.parent != null) return
        if (index != null) {
            parent.addView(rootView, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            parent.addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        (videoSeekBar.layoutParams as FrameLayout.LayoutParams).let {
            it.bottomMargin = bottomMargin
        }
        (videoThumb.layoutParams as FrameLayout.LayoutParams).let {
            it.bottomMargin = bottomMargin + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_thumb_2_bar_distance)
        }
        (videoSeekDuration.layoutParams as FrameLayout.LayoutParams).let {
            it.bottomMargin = bottomMargin + rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_duration_2_bar_distance)
        }
        rootView.requestLayout()
        TouchDelegateInstaller.install(SeekBarTouchManager(videoSeekBar), bottomMargin)
    }

    /**
     * Subscribes to the player, adds the internal listener, then routes all three seek-bar
     * callbacks to every registered listener in insertion order.
     */
    fun bindListeners() {
        feedPlayerHelper.addStatusListener(playerListener)
        addListener(seekBarListener)
        videoSeekBar.setOnSeekBarChangeListener(object : NoAnchorSeekBar.AbstractSeekListener() {
            override fun onTrackingStopped(seekBar: SeekBar?, fromUser: Boolean) {
                // The !! throws if the bar reports a null SeekBar when tracking stops.
                listeners.forEach { it.onTrackingStopped(seekBar!!, fromUser) }
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listeners.forEach { it.onProgressChanged(seekBar, progress, fromUser) }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listeners.forEach { it.onStartTrackingTouch(seekBar) }
            }

        })
    }


    /**
     * Resets the drag and enabled flags, drops all listeners and pending messages, and detaches
     * the overlay. bindListeners and attachTo must run again before reuse.
     */
    fun release() {
        dragging = false
        seekBarEnabled = false
        removeListener(seekBarListener)
        listeners.clear()
        handler.removeCallbacksAndMessages(null)
        feedPlayerHelper.removeStatusListener(playerListener)
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    // 回调切换视频时调用
    private fun refreshForVideo() {
        // For videos under 30 s only the flag is cleared here, so polling stops after its next
        // tick and the bar's visibility is left as it was.
        seekBarEnabled = isLongEnough()
        if (seekBarEnabled) {
            ViewVisibilityUtils.show(videoSeekBar)
            // Converts milliseconds to whole seconds with truncation: 45900 ms gives 45.
            durationSeconds = (player.getDuration() * 1f / 1000).toInt()
            totalVideoTime.text = TimeFormatter.format(durationSeconds)
            dispatchAction(SeekBarState.Action.VIDEO_CHANGE)
            scheduleProgressUpdate()
        }
    }

    private fun isLongEnough(): Boolean {
        // Duration is in milliseconds, so the cutoff is 30 s inclusive: 30000 enables the bar and
        // 29999 does not.
        return player.getDuration() >= 30 * 1000
    }

    /**
     * Cancels the timeout and the polling loop so the player position cannot overwrite the dragged
     * progress, then fades the time label in from transparent over 400 ms.
     */
    private fun onDragStart() {
        dragging = true
        cancelMessage(MSG_TIMEOUT)
        callback?.onDragStart()
        dispatchAction(SeekBarState.Action.DRAG)
        cancelMessage(MSG_UPDATE_PROGRESS)
        videoSeekDuration.alpha = 0f
        videoSeekDuration.translationX = 0f
        ViewVisibilityUtils.show(videoSeekDuration)
        videoSeekDuration.animate().alpha(1f).setDuration(400).setInterpolator(interpolator).start()
        if (visible) savedPosition?.let {
            player.setThumbInfo(it)
        }
    }

    private fun updateProgress(progress:Int) {

        // Drag progress is treated as 0–10000 while the bar takes 0–100. For example, progress
        // 5000 sets 50, and with durationSeconds 120 the label shows 60 seconds.
        videoSeekBar.setProgress(1f * progress / 100)
        currentSeekVideoTime.text = TimeFormatter.format((1f * progress / 10000 * durationSeconds).toInt())
        throttleSync()
    }

    /**
     * Seeks the player to the released position before polling restarts, arms the 3 s timeout,
     * hides the label and thumbnail, and resumes playback if it was paused.
     */
    private fun onDragEnd() {
        dragging = false
        callback?.onDragEnd()
        dispatchAction(SeekBarState.Action.RELEASE)
        saveProgressToPlayer()
        scheduleProgressUpdate()
        scheduleTimeout()
        ViewVisibilityUtils.invisible(videoSeekDuration)
        ViewVisibilityUtils.invisible(videoThumb)
        if (feedPlayerHelper.isPaused()) {
            player.resume()
        }
    }

    override fun onMessage(message: Message?) {
        when (message?.what) {
            // Sent 3 s after a drag ends unless a new drag cancels it first.
            MSG_TIMEOUT -> {
                videoSeekBar.dispatchAction(SeekBarState.Action.TIMEOUT)
            }

            MSG_UPDATE_PROGRESS -> {
                // Reads the player, then queues the next tick, and the chain ends once
                // seekBarEnabled is false.
                syncProgressFromPlayer()
                scheduleProgressUpdate()
            }
            MSG_SYNC_THUMB -> {
                // The thumbnail lookup runs as an AoPool task, and the bitmap is applied through
                // videoThumb.post on the UI thread.
                AoPool.postTask {
                    val progress = getPlayerProgressPosition().toLong()
                    val image = player.getThumbnail(progress)
                    if (image!=null) {
                        videoThumb.post {
                            videoThumb.setImageBitmap(image)
                            // Drag and visibility are checked again after the fetch, so a
                            // thumbnail arriving after release only swaps the bitmap. The fade-in
                            // runs only if the view is not already shown.
                            if (dragging && visible) {
                                if (!ViewVisibilityUtils.isShown(videoThumb)) {
                                    videoThumb.alpha = 0f
                                    ViewVisibilityUtils.show(videoThumb)
                                    videoThumb.animate().alpha(1f).setDuration(400).setInterpolator(interpolator).start()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears every pending message, zeroes and hides the bar and restores the default label sizes.
     * A later player info change can re-enable the bar through refreshForVideo.
     */
    fun freezeSeekBar() {
        seekBarEnabled = false
        handler.removeCallbacksAndMessages(null)
        videoSeekBar.setProgress(0f)
        ViewVisibilityUtils.hide(videoSeekBar)
        dispatchAction(SeekBarState.Action.FREEZE)
        resetDurationText()
    }

    private fun resetDurationText() {
        // Sizes are in dp, and the diagonal becomes 5×17 dp converted with the system display
        // metrics, not the context's.
        currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
        totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
        (durationDiagonal.layoutParams)?.let {
            it.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics).roundToInt()
            it.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17F, Resources.getSystem().displayMetrics).roundToInt()
        }
    }

    private fun dispatchAction(action: SeekBarState.Action) {
        videoSeekBar.dispatchAction(action)
    }

    private fun scheduleProgressUpdate() {
        if (seekBarEnabled.not()) return
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, progressIntervalMs)
    }

    private fun cancelMessage(what: Int) {
        handler.removeMessages(what)
    }

    private fun scheduleTimeout() {
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000)
    }

    /**
     * For example, with the last request at 1000 ms, a progress event at 1080 is dropped and one
     * at 1101 sends MSG_SYNC_THUMB.
     */
    private fun throttleSync() {
        if (visible && dragging) {
            val now = System.currentTimeMillis()
            if (now - lastUpdateTime > throttleIntervalMs) {
                lastUpdateTime = now
                handler.sendEmptyMessage(MSG_SYNC_THUMB)
            }
        }
    }

    private fun syncProgressFromPlayer() {
        val pos = player.getCurrentPosition().toFloat()
        val dur = player.getDuration().toFloat()
        // Player position as a 0–100 percentage: 15000 of 60000 ms gives 25.
        videoSeekBar.setProgress(pos * 1f / dur * 100f)
    }

    private fun saveProgressToPlayer() {
        val target = getPlayerProgressPosition()
        player.seekTo(target.toLong())
    }

    private fun getPlayerProgressPosition(): Float {
        // playerProgress must be non-null here or the !! throws. It is read as a percentage, so 25
        // on a 60000 ms video gives 15000 ms.
        val ratio = videoSeekBar.playerProgress!!
        return ratio / 100f * player.getDuration()
    }
}
