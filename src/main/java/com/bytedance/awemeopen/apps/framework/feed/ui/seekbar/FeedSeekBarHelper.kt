/*
 * Drives a feed video's progress overlay: it inflates a layout with the seek bar, a thumbnail
 * preview and a current/total time readout, adds it over a parent view and keeps it in step with
 * the player. bindPlayer must run for player updates and seek bar touches to reach this class, and
 * bindVideo sets the video that the show check and the thumbnail layout read. When the player
 * reports new play info, the bar is shown for qualifying videos and a handler loop polls the
 * player every 250 ms to move the bar and notify progress listeners. Touches are fanned out to
 * registered listeners, including this class's own, which stops polling, shows the readout and
 * throttled thumbnails while dragging, then seeks on release and schedules a timeout after 3 s.
 * All timed work goes through one handler whose messages arrive in onMessage.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.seekbar

import android.content.Context
import android.content.res.Resources
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.core.ServiceLocator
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
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.player.PlayerProvider
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.Player
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.VideoThumbInfo2
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Implements page callbacks so the bar hides while pages are swiped, ListenerHost so others can
 * observe seek bar touches, and the handler's message callback.
 */
class FeedSeekBarHelper(
    val context: WeakReference<Context>?,
    private val feedPlayerHelper: FeedPlayerHelper
) : ViewPager.OnPageChangeListener, ListenerHost, WeakHandler2.MessageListener {
    /**
     * Receives progress as a percentage from 0 to 100, only from the polling loop, so nothing
     * arrives while the user drags.
     */
    interface ProgressListener {
        fun onProgress(progress: Float)
    }

    /**
     * Only one callback is held at a time; it is called from handleTrackingStarted and
     * handleTrackingStopped.
     */
    interface DragCallback {
        fun onDragStart()
        fun onDragEnd()
    }

    /**
     * Inflated with no root, so the layout's root params are dropped; attachAt supplies
     * MATCH_PARENT params when it adds the view.
     */
    private val rootView = LayoutInflater.from(context?.get()).inflate(R.layout.aos_feed_seek_bar, null, false)
    /**
     * True only when the current video passed the check in onPlayerPrepared; bindVideo and
     * unbindPlayer reset it, and page idle uses it to restore the bar.
     */
    private var showPlayerSeekBar = false
    private val videoThumb = rootView.findViewById<RoundImageView>(R.id.video_thumb)
    private val videoSeekBar = rootView.findViewById<CustomizedUISeekBar>(R.id.video_seek_bar)
    private var curAweme: Aweme? = null
    /**
     * Wall-clock time of the last thumbnail request, compared in throttledUpdate.
     */
    private var lastSeekUpdateTime: Long = 0L
    /**
     * Set as a side effect of canShowThumb and handed to the player when a drag starts.
     */
    private var curThumbInfo: VideoThumbInfo2? = null
    private val videoSeekDuration = rootView.findViewById<LinearLayout>(R.id.video_seek_duration)
    private val currentSeekVideoTime = rootView.findViewById<TextView>(R.id.current_seek_video_time)
    private val durationDiagonal = rootView.findViewById<ImageView>(R.id.seek_bar_time_diagonal)
    private val totalVideoTime = rootView.findViewById<TextView>(R.id.total_video_time)
    /**
     * True between drag start and release; the thumbnail callback checks it so a late bitmap does
     * not fade in after release.
     */
    private var dragging = false
    /**
     * Result of canShowThumb for the current video; gates thumbnail requests and selects the
     * compact readout sizes.
     */
    private var canShowThumb = false
    private var dragCallback: DragCallback? = null
    /**
     * bindPlayer adds this to listeners and unbindPlayer removes it.
     */
    private val seekBarListener = object : ListenerHost.SeekBarTouchListener {
        override fun onStartTrackingTouch(innerSeekBar: SeekBar) {
            handleTrackingStarted()
        }

        override fun onProgressChanged(
            innerSeekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            handleProgressChanged(progress)
        }

        override fun onTrackingStopped(innerSeekBar: SeekBar, progress: Boolean) {
            handleTrackingStopped()
        }
    }
    /**
     * Handler message codes for the hide timeout, the polling tick and the thumbnail fetch; they
     * must differ because cancelMessage removes by code.
     */
    private val MSG_HIDE = 1
    private val MSG_UPDATE = 2
    private val MSG_THUMB = 3
    /**
     * Polling period; each tick schedules the next, so the loop runs until a drag cancels it or
     * all messages are cleared.
     */
    private val seekUpdateThrottleMills = 250L
    private val throttleUpdateMillis = 100L
    private val handler = WeakHandler2(this)
    private val player: Player = feedPlayerHelper.player
    /**
     * Any play-info change is treated as the player being ready for the current video.
     */
    private val playerListener = object : PlayerListener {
        override fun onPlayInfoChanged(videoId: String?, entityPlayInfo: String?) {
            onPlayerPrepared()
        }
    }
    private val listeners = ArrayList<ListenerHost.SeekBarTouchListener>()
    /**
     * Video length in whole seconds for the readout only; 95500 ms becomes 95. Starts at 1 until
     * onPlayerPrepared sets it.
     */
    private var duration = 1
    /**
     * Thumbnail tile size from canShowThumb, -1 until then; updateThumbLayout uses their ratio.
     */
    private var innerWidth = -1
    private var innerHeight = -1
    /**
     * One spring interpolator shared by the readout and thumbnail fade-ins, created on first use.
     */
    private val interpolator by lazy {
        SpringInterpolator(4.0f)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Hides the bar as soon as a page swipe starts and restores it on idle only if the video
     * qualified; the settling state changes nothing.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                // 如果有进度条显示出来了，隐藏掉
                ViewVisibilityUtils.gone(videoSeekBar)
            }
            ViewPager.SCROLL_STATE_IDLE -> {
                if (showPlayerSeekBar) {
                    ViewVisibilityUtils.visible(videoSeekBar)
                }
            }
        }
    }

    fun addProgressListener(listener: ProgressListener) {
        progressListeners.add(listener)
    }

    fun removeProgressListener(listener: ProgressListener) {
        progressListeners.remove(listener)
    }

    /**
     * External listeners get the same events as seekBarListener, in insertion order; unbindPlayer
     * clears all of them.
     */
    override fun addListener(listener: ListenerHost.SeekBarTouchListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ListenerHost.SeekBarTouchListener) {
        listeners.remove(listener)
    }

    private val progressListeners = ArrayList<ProgressListener>()

    fun attachTo(parent: ViewGroup, seekBarBottomMargin: Int) {
        attachAt(parent, null, seekBarBottomMargin)
    }

    /**
     * Does nothing if the view already has a parent, so a second call keeps the first placement
     * and margins. The casts below assume these three views sit in a FrameLayout.
     */
    fun attachAt(parent: ViewGroup, index: Int?, seekBarBottomMargin: Int) {
        if (rootView.parent != null) return

        if (index != null) {
            parent.addView(
                rootView,
                index,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            parent.addView(
                rootView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        val seekBarLp = videoSeekBar.layoutParams as FrameLayout.LayoutParams
        seekBarLp.bottomMargin = seekBarBottomMargin
        val thumbLp = videoThumb.layoutParams as FrameLayout.LayoutParams
        // Thumbnail and readout margins add the seek bar margin so both keep a fixed distance
        // above the bar wherever it is placed.
        thumbLp.bottomMargin =
            rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_thumb_2_bar_distance) + seekBarBottomMargin
        val durationLp = videoSeekDuration.layoutParams as FrameLayout.LayoutParams
        durationLp.bottomMargin =
            rootView.resources.getDimensionPixelOffset(R.dimen.aos_feed_bar_duration_2_bar_distance) + seekBarBottomMargin
        rootView.requestLayout()
        TouchDelegateInstaller.install(SeekBarTouchManager(videoSeekBar), seekBarBottomMargin)
    }

    /**
     * Registers the player listener and this class's touch listener, then makes the seek bar
     * forward each callback to every entry in listeners.
     */
    fun bindPlayer() {
        feedPlayerHelper.addStatusListener(playerListener)
        addListener(seekBarListener)
        videoSeekBar.setOnSeekBarChangeListener(object : NoAnchorSeekBar.AbstractSeekListener() {
            override fun onTrackingStopped(seekBar: SeekBar?, progress: Boolean) {
                listeners.forEach { it.onTrackingStopped(seekBar!!, progress) }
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
     * Drops external touch listeners too, clears every pending hide, poll and thumbnail message,
     * and detaches the view, so attaching again is needed before reuse.
     */
    fun unbindPlayer() {
        dragging = false
        showPlayerSeekBar = false
        removeListener(seekBarListener)
        listeners.clear()
        handler.removeCallbacksAndMessages(null)

        feedPlayerHelper.removeStatusListener(playerListener)

        val parent = rootView.parent as ViewGroup?
        parent?.removeView(rootView)
    }

    /**
     * Polling is scheduled even when the bar stays hidden, so progress listeners still get ticks
     * for videos that fail the check.
     */
    private fun onPlayerPrepared() {
        showPlayerSeekBar = showPlayerSeekBar()
        if (showPlayerSeekBar) {
            ViewVisibilityUtils.visible(videoSeekBar)
            duration = (player.getDuration() * 1f / 1000).toInt()
            totalVideoTime.text = TimeFormatter.format(duration)
            dispatchAction(SeekBarState.Action.VIDEO_CHANGE)
        }
        scheduleUpdate()
    }

    /**
     * Needs canFollow to accept the current video and a duration of at least 30000 ms; a 29999 ms
     * video never shows the bar.
     */
    private fun showPlayerSeekBar(): Boolean {
        return ServiceLocator.getService(FeedActionHandler::class.java).canFollow(curAweme) && player.getDuration() >= 30000L
    }

    /**
     * Cancels the pending hide so the bar cannot time out mid-drag, and cancels polling so the
     * player position does not overwrite the dragged one.
     */
    private fun handleTrackingStarted() {
        dragging = true
        cancelMessage(MSG_HIDE)
        dragCallback?.onDragStart()
        dispatchAction(SeekBarState.Action.DRAG)
        cancelMessage(MSG_UPDATE)

        videoSeekDuration.alpha = 0f
        videoSeekDuration.translationX = 0f
        ViewVisibilityUtils.visible(videoSeekDuration)
        videoSeekDuration.animate().alpha(1f).setDuration(400L).setInterpolator(interpolator).start()

        // Thumbnail info reaches the player before the first thumbnail request of the drag, and
        // only for a video that qualified.
        if (canShowThumb) {
            curThumbInfo?.let { player.setThumbInfo(it) }
        }
    }

    /**
     * Raw progress is in ten-thousandths: 5000 becomes 50 on the bar's percent scale and, for a
     * 120 s video, 0.5 × 120 = 60 s in the readout.
     */
    private fun handleProgressChanged(progress: Int) {
        videoSeekBar.setProgress(progress.toFloat() / 100f)
        currentSeekVideoTime.text =
            TimeFormatter.format((progress / 10000f * duration).toInt())
        throttledUpdate()
    }

    /**
     * The seek is committed from the bar before polling restarts, so the first tick reads the new
     * position; the hide timeout starts 3000 ms after release.
     */
    private fun handleTrackingStopped() {
        dragging = false
        dragCallback?.onDragEnd()
        dispatchAction(SeekBarState.Action.RELEASE)
        commitSeekPosition()
        scheduleUpdate()
        scheduleHide()
        // Made invisible rather than gone, and the next drag fades the readout and thumbnail in
        // again from zero.
        ViewVisibilityUtils.invisible(videoSeekDuration)
        ViewVisibilityUtils.invisible(videoThumb)

        // Release resumes a paused player, so seeking always leaves the video playing.
        if (feedPlayerHelper.isPaused()) {
            player.resume()
        }
    }

    /**
     * Polling ticks reschedule themselves; thumbnails are fetched through AoPool and applied on
     * the view's thread through post.
     */
    override fun onMessage(msg: Message?) {
        when (msg?.what) {
            MSG_HIDE -> dispatchAction(SeekBarState.Action.TIMEOUT)
            MSG_UPDATE -> {
                syncProgress()
                scheduleUpdate()
            }
            MSG_THUMB -> {
                AoPool.postTask {
                    // The seek position is read when the task runs, so the latest drag position is
                    // used; a null thumbnail keeps the previous image.
                    player.getThumbnail(getSeekPosition().toLong())?.let { bitmap ->
                        videoThumb.post {
                            videoThumb.setImageBitmap(bitmap)
                            // 手指已经离开了进度条(视觉出现动画时间较长，造成了回调时拖拽已经结束，那么不需要再显示动画了)
                            if (dragging && canShowThumb && !ViewVisibilityUtils.isVisible(videoThumb)) {
                                videoThumb.alpha = 0f
                                ViewVisibilityUtils.visible(videoThumb)
                                videoThumb.animate().alpha(1f).setDuration(400).setInterpolator(interpolator).start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null video keeps the previous state. Clearing all messages stops ticks from the old video,
     * and the bar stays gone until onPlayerPrepared shows it.
     */
    fun bindVideo(video: Aweme?) {
        if (video == null) return
        curAweme = video
        showPlayerSeekBar = false
        handler.removeCallbacksAndMessages(null)
        videoSeekBar.setProgress(0f)
        ViewVisibilityUtils.gone(videoSeekBar)
        dispatchAction(SeekBarState.Action.FREEZE)
        updateVideoInfo(video)
    }

    /**
     * Videos with thumbnails get a smaller readout (16 dp text, 3×11 dp divider) to fit beside the
     * preview; others get 24 dp text and 5×17 dp.
     */
    private fun updateVideoInfo(video: Aweme) {
        canShowThumb = canShowThumb(video)
        if (canShowThumb) {
            updateThumbLayout()
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

            durationDiagonal.layoutParams?.let {
                it.width =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).roundToInt()
                it.height =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).roundToInt()
            }

        } else {
            currentSeekVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            totalVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)

            durationDiagonal.layoutParams?.let {
                it.width =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).roundToInt()
                it.height =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics).roundToInt()
            }
        }
    }

    /**
     * Requires non-empty video thumbs, thumb info with a non-empty url and positive tile sizes.
     * curThumbInfo and the tile sizes are written even when a later check fails.
     */
    private fun canShowThumb(video: Aweme?): Boolean {
        if (video == null) return false
        val thumbs = video.video?.videoThumbs ?: return false
        if (thumbs.isEmpty()) return false
        curThumbInfo =
            ServiceLocator.getService(PlayerProvider::class.java).getVideoThumbInfo(video)
        if (curThumbInfo == null) return false
        if (curThumbInfo?.url.isNullOrEmpty()) return false
        innerWidth = curThumbInfo?.tileWidth ?: 0
        innerHeight = curThumbInfo?.tileHeight ?: 0
        if (innerWidth <= 0 || innerHeight <= 0) return false
        return true
    }

    /**
     * Tall tiles (ratio above 0.75) get 88 dp width and height capped at 140 dp; a 90×160 tile
     * gives 88 × 1.78 ≈ 156, capped to 140. Wider tiles get 141 dp width and 140 dp × ratio
     * height, at least 78 dp: 160×90 gives 140 × 0.5625 ≈ 79.
     */
    private fun updateThumbLayout() {
        val resView = videoThumb
        val ratio = innerHeight / innerWidth.toFloat()
        val tempWidth: Int
        val tempHeight: Int
        val scaleType: ImageView.ScaleType
        if (ratio > MAX_ASPECT_RATIO) { // 缩略图是否瘦长
            val defaultWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88f, Resources.getSystem().displayMetrics).roundToInt()
            val defaultMaxHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics)
                    .roundToInt()
            tempWidth = defaultWidth
            tempHeight = (defaultWidth * ratio).toInt().coerceAtMost(defaultMaxHeight)
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            val maxWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 141f, Resources.getSystem().displayMetrics).roundToInt()
            val maxHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, Resources.getSystem().displayMetrics).roundToInt()
            val minHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78f, Resources.getSystem().displayMetrics)
                    .roundToInt()
            tempWidth = maxWidth
            tempHeight = (maxHeight * ratio).toInt().coerceAtLeast(minHeight)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // Padding is added on top so the image area keeps the computed size.
        val lp = resView.layoutParams
        lp.width = tempWidth + resView.paddingLeft + resView.paddingRight
        lp.height = tempHeight + resView.paddingTop + resView.paddingBottom
        resView.scaleType = scaleType
        // Clears the old bitmap so the previous video's thumbnail never shows.
        resView.setImageDrawable(null)
    }

    private fun dispatchAction(action: SeekBarState.Action) {
        videoSeekBar.dispatchAction(action)
    }

    private fun scheduleUpdate() {
        handler.sendEmptyMessageDelayed(MSG_UPDATE, seekUpdateThrottleMills)
    }

    private fun cancelMessage(what: Int) {
        handler.removeMessages(what)
    }

    private fun scheduleHide() {
        handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY_MILLIS)
    }

    /**
     * Requests a thumbnail only while dragging a qualifying video, at most once per gap of more
     * than 100 ms: moves at 60 ms and 100 ms after a request are dropped, 101 ms sends.
     */
    private fun throttledUpdate() {
        if (!canShowThumb) {
            return
        }
        if (!dragging) {
            return
        }
        val curTime = System.currentTimeMillis()
        if (curTime - lastSeekUpdateTime > throttleUpdateMillis) {
            lastSeekUpdateTime = curTime
            handler.sendEmptyMessage(MSG_THUMB)
        }
    }

    /**
     * The local duration is in milliseconds and shadows the seconds field: 30000 of 120000 ms
     * gives 25.
     */
    private fun syncProgress() {
        val pos = player.getCurrentPosition()
        val duration = player.getDuration()
        val progress = pos * 1f / duration * 100

        videoSeekBar.setProgress(progress)
        progressListeners.forEach {
            it.onProgress(progress)
        }
    }

    private fun commitSeekPosition() {
        val seekPosition = getSeekPosition()
        player.seekTo(seekPosition.toLong())
    }

    /**
     * Converts the bar's percent to milliseconds: 25 of a 60000 ms video gives 15000.
     */
    private fun getSeekPosition() = videoSeekBar.playerProgress!! / 100 * player.getDuration()

    fun setDragCallback(callback: DragCallback) {
        dragCallback = callback
    }

    /**
     * Sets visibility directly without touching showPlayerSeekBar, so a later page idle or player
     * update can override it.
     */
    fun hide() {
        videoSeekBar.visibility = View.INVISIBLE
    }

    fun isVisible() = videoSeekBar.visibility == View.VISIBLE

    fun show() {
        videoSeekBar.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Delay before the TIMEOUT action after a release.
         */
        private const val AUTO_HIDE_DELAY_MILLIS = 3000L
        /**
         * Height-to-width ratio above which updateThumbLayout treats a tile as tall.
         */
        private const val MAX_ASPECT_RATIO = 0.75f
    }
}
