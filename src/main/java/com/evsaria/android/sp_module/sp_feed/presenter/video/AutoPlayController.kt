/*
 * Decides which item of a scrolling feed auto-plays by measuring how much of each item falls
 * inside a clip band cut from the visible area. The host supplies the visible rect, visibility,
 * scrolling, window focus and enable flags, and updateVisibleRect must run before clipping takes
 * effect. While visible and scrolling, schedulePlayCheck and reschedulePlayCheck post delayed
 * messages to onMessage, which runs checkAutoPlay. That check releases the list's end items when
 * mostly hidden, moves focus to the most visible item, stops any other playing item and starts the
 * chosen one. The item list is fetched from the provider on every check.
 */
package com.evsaria.android.sp_module.sp_feed.presenter.video

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bytedance.common.utility.Logger
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.sp_module.reflect.WeakHandler2
import com.evsaria.android.sp_module.player.manager.PlayerManager
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.sp_feed.api.AutoPlayItem
import com.evsaria.android.sp_module.sp_feed.api.VideoModelProvider

/**
 *  Automatic playback controller.
 */
class AutoPlayController(val activity: Activity, private var listProvider: AutoPlayListProvider?) : WeakHandler2.MessageCallback {
    /**
     * Supplies the candidate items on each check; a null list makes checkAutoPlay return and
     * reschedulePlayCheck skip its immediate pass.
     */
    interface AutoPlayListProvider {
        val autoPlayList: ArrayList<AutoPlayItem>?
    }

    private val tag = AutoPlayController::class.java.simpleName
    /**
     * Posts the delayed check messages on the main looper, with this controller as the callback
     * that receives them in onMessage.
     */
    private var handler: Handler = WeakHandler2(Looper.getMainLooper(), this)
    private var topRatio = 0.0f  // Top edge of the clip area, as a ratio of the visible height.
    private var bottomRatio = 0.0f // Bottom edge of the clip area, as a ratio of the visible height.
    private var minVisibleRatio = 0.0f    // Minimum visibility ratio (default threshold for triggering playback).
    private var hideRatio = 0.0f        // Default threshold for hiding.
    /**
     * Stays null until updateVisibleRect gets a non-null rect; while null or empty,
     * computeHeightPercent measures items without clipping.
     */
    private var clipRect: Rect? = null //  Valid visible area.
    /**
     * Holds a copy of the last non-null rect given, so later changes to the caller's Rect do not
     * alter it.
     */
    var visibleRect: Rect? = null
        private set
    private var scrolling = false
    private var visible = false
    /**
     * When true, periodic msgPlayCheck messages skip the check.
     */
    private var windowFocused = false
    /**
     * Item that last gained focus; it receives onLoseFocus when a different item becomes most
     * visible.
     */
    private var currentItem: AutoPlayItem? = null
    /**
     * Together with lastPlayId, lets a muted video item that was already given the same uri skip
     * another start.
     */
    private var lastItem: AutoPlayItem? = null
    private var lastPlayId: String? = null
    private var enabled = true

    companion object {
        //  Whether to traverse the list in order.
        private var scanOrder = 2

        //  Message 1: Repetitive check for automatic playback status.
        private var msgPlayCheck = 1

        //  Message 2: Event-triggered check for automatic playback status.
        private var msgRecheck = 2

        //  Frequency time for triggering playback checks.
        private var checkDelayMs = 200

        //  Maximum time for triggering playback checks.
        private const val maxDelayMs = 5000

        //  Auto play is forbidden unless the settings enable it.
        private val forbiddenAutoPlay by lazy {
            // The value is computed once, on first access, and is then shared by every instance;
            // the !! turns a null depends or settingsConfig into a NullPointerException.
            ShortPlayServiceImpl.depends?.settingsConfig?.isAutoPlayEnabled()!!.not()
        }

        //  Global switch for auto play.
        private var autoPlayAllowed = true
    }

    /**
     * With these values the clip band covers the top 80% of the visible height, an item needs 65%
     * of its height inside it to be chosen, and it is released once more than 35% is hidden.
     * clipRect is not recomputed here, so call updateVisibleRect afterwards.
     */
    fun resetThresholds() {
        topRatio = 0f
        bottomRatio = 0.8f
        minVisibleRatio = 0.65f
        hideRatio = 0.35f
    }

    init {
        // Default threshold for auto play.
        resetThresholds()
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setWindowFocused(focused: Boolean) {
        windowFocused = focused
    }

    /**
     * Both this and visible must be true before any check can be scheduled or run.
     */
    fun setScrolling(scrolling: Boolean) {
        this.scrolling = scrolling
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * A null rect keeps the previous one but still recomputes the clip; the result is null until a
     * rect has been set.
     */
    fun updateVisibleRect(visibleRect: Rect?): Rect? {
        if (visibleRect != null) {
            this.visibleRect = Rect(visibleRect)
        }
        updateClipRect()
        return clipRect
    }

    /**
     * Removing the pending message first debounces calls: repeated calls within 200 ms keep
     * pushing the check back, so it runs 200 ms after the last call.
     */
    fun schedulePlayCheck() {
        if (visible && scrolling) {
            handler.removeMessages(msgPlayCheck)
            handler.sendEmptyMessageDelayed(msgPlayCheck, checkDelayMs.toLong())
        }
    }

    /**
     * With timeSpanMs 500, the ends are checked for release at once and the next check comes after
     * 500 ms; with 100, only a check after 200 ms is posted.
     */
    fun reschedulePlayCheck(timeSpanMs: Int) {
        //  Calculate delay longer to avoid immediate re-processing.
        if (visible && scrolling) {
            handler.removeMessages(msgPlayCheck)
            if (timeSpanMs > checkDelayMs) {
                listProvider?.autoPlayList?.let {
                    autoPlayFromList(it)
                }
            }
            handler.sendEmptyMessageDelayed(msgPlayCheck, Math.max(checkDelayMs, timeSpanMs).toLong())
        }
    }

    fun cancelPlayCheck() {
        handler.removeMessages(msgPlayCheck)
    }

    /**
     * Returns the item with the largest visible share of at least minVisibleRatio, or null if no
     * item reaches it.
     */
    fun findMostVisible(list: ArrayList<AutoPlayItem>): AutoPlayItem? {
        if (list.isEmpty()) return null
        var maxHeight = 0.0
        var mostVisible: AutoPlayItem? = null
        val endIndex = list.size - 1
        val itemVisibleRect = Rect()
        for (index in 0..endIndex) {
            val item = list[index]
            // A single Rect is reused for every item to avoid an allocation per item.
            if (item.getVisibleRect(itemVisibleRect)) {
                val height = computeHeightPercent(itemVisibleRect, item.getItemHeight())
                Logger.d(tag, "heightPercent = $height")
                // The strict comparison keeps the earlier item in list order when two shares tie.
                if (height >= minVisibleRatio && height > maxHeight) {
                    mostVisible = item
                    maxHeight = height
                }
            }
        }
        return mostVisible
    }

    /**
     * Only the first and last items in scan order are considered for release; middle items are
     * left as they are, and nothing is started.
     */
    fun autoPlayFromList(list: ArrayList<AutoPlayItem>) {
        if (!visible || !scrolling || !enabled || !autoPlayAllowed)
            return
        if (forbiddenAutoPlay)
            return
        if (list.isEmpty()) return
        var i = 0
        var k = list.size - 1
        var firstItem: AutoPlayItem? = null
        var copyItem: AutoPlayItem? = null
        // With scanOrder 2 the scan runs forward from index 0, otherwise backward, so firstItem
        // and copyItem end as the two ends of the list.
        while (i <= list.size - 1) {
            val item: AutoPlayItem = if (scanOrder == 2) list[i] else list[k]
            if (firstItem == null) firstItem = item
            copyItem = item
            i++
            k--
        }
        if (firstItem != null) {
            shouldReleaseItem(firstItem)
        }
        if ((copyItem != null) && (copyItem !== firstItem)) {
            shouldReleaseItem(copyItem)
        }
    }

    fun checkAutoPlay() {
        if (!visible || !scrolling || !enabled || !autoPlayAllowed)
            return
        if (forbiddenAutoPlay)
            return
        val playerView = PlayerManager.getCurrentPlayerView()
        // A player in tiny-window mode suppresses auto play entirely.
        if (playerView != null && playerView.isTinyWindow()) {
            return  //播放器处于小窗模式
        }

        val list = listProvider?.autoPlayList ?: return
        if (list.isEmpty()) return
        var i = 0
        var k = list.size - 1
        // The winner is chosen before the end items are released, so a released end item can still
        // be chosen.
        val mostVisible = findMostVisible(list)
        var firstItem: AutoPlayItem? = null
        var copyItem: AutoPlayItem? = null
        var playingItem: AutoPlayItem? = null
        while (i <= list.size - 1) {
            val item: AutoPlayItem = if (scanOrder == 2) list[i] else list[k]
            if (firstItem == null) firstItem = item
            copyItem = item
            // If several items are playing, the last one in scan order is kept.
            if (item.isInPlayback()) playingItem = item
            i++
            k--
        }
        if (firstItem != null) {
            shouldReleaseItem(firstItem)
        }
        if ((copyItem != null) && (copyItem !== firstItem)) {
            shouldReleaseItem(copyItem)
        }

        // The change test uses equals, while the later lastItem test uses identity.
        if (mostVisible != null && currentItem != mostVisible) {
            currentItem?.onLoseFocus()
            currentItem = mostVisible
        }
        // onFocus is called on every check, not only when focus changes.
        mostVisible?.onFocus()
        if (mostVisible != null && mostVisible.canAutoPlay() && !mostVisible.isPlayCompleted()) {
            // Video items are held back only while already playing; other items are also held back
            // when playback is blocked.
            val videoValid = mostVisible is VideoModelProvider
            if (videoValid) {
                if (mostVisible.isInPlayback())
                    return
            } else if (mostVisible.isInPlayback() || mostVisible.isPlayBlocked()) {
                return
            }
            // Keeps a single item playing by stopping the one found earlier if it is not the
            // winner.
            if ((playingItem != null) && (mostVisible !== playingItem)) {
                playingItem.stopPlay()
            }
            if (videoValid) {
                val videoProvider = mostVisible as VideoModelProvider
                // Only muted items with a model are checked for a repeat; others go on to the
                // start step.
                if (videoProvider.isMuted && videoProvider.videoModel != null) {
                    val contentId = videoProvider.videoModel?.uri
                    // The same video was already handed to this item.
                    if (mostVisible === lastItem && contentId != null && contentId == lastPlayId) {
                        return
                    }
                }
                BaseNetworkUtils.isWifi(activity)
                if (BaseNetworkUtils.isNetworkAvailable(activity)) {
                    videoProvider.isPlaying
                }
                // Records the item and its uri so the repeat check above can match on the next
                // pass.
                lastItem = mostVisible
                if (videoProvider.videoModel != null) {
                    val videoModel = videoProvider.videoModel
                    lastPlayId = videoModel!!.uri
                }
            }
            // An item that is already started is not started again.
            if (!mostVisible.isStarted()) {
                lastItem = mostVisible
                mostVisible.startPlay()
            }
        } else if (playingItem != null) {
            shouldReleaseItem(playingItem)
        }
    }

    /**
     * With clip 100..900 and an item visible from 50 to 550 with height 500, the top is raised to
     * 100, giving 450/500 = 0.9; the same item at 600..1100 is cut at 900, giving 300/500 = 0.6.
     */
    fun computeHeightPercent(visibleRect: Rect?, height: Int): Double {
        if ((visibleRect == null) || (height == 0)) return 0.0
        var rectHeight = visibleRect.top
        var endValue = visibleRect.bottom
        // The two rects are compared directly, so they must share one coordinate space, and at
        // most one edge is clipped per call.
        if (clipRect?.let { (it.bottom > it.top) } == true) {
            if ((clipRect?.top ?: 0) >= visibleRect.top) {
                rectHeight = clipRect?.top ?: 0
            } else if ((clipRect?.bottom ?: 0) <= visibleRect.bottom) {
                endValue = clipRect?.bottom ?: 0
            }
        }
        // The result is not clamped to 0..1.
        val visibleHeight: Int = endValue - rectHeight
        return visibleHeight / (height).toDouble()
    }

    /**
     * With a visible share of 0.6 the hidden part is 0.4, above 0.35, so the item is stopped if
     * playing, released, and true is returned; at 0.7 nothing happens. A null item or one without
     * a visible rect counts as releasable.
     */
    fun shouldReleaseItem(item: AutoPlayItem?): Boolean {
        val tempRect = Rect()
        if (item == null || !item.getVisibleRect(tempRect) || (1 - computeHeightPercent(tempRect, item.getItemHeight())) > hideRatio) {
            if (item?.isInPlayback() == true) {
                item.stopPlay()
            }
            item?.onRelease()
            return true
        }
        return false
    }

    /**
     * For a visible rect from 100 to 1100 the height is 1000, so the clip runs from 100 + 0 to 100
     * + 800, giving 100..900.
     */
    fun updateClipRect() {
        if (visibleRect != null) {
            val visibleHeight = visibleRect!!.bottom - visibleRect!!.top
            val topHeight = (visibleHeight * topRatio).toInt()
            val playHeight = (visibleHeight * bottomRatio).toInt()
            clipRect = Rect(visibleRect!!.left, visibleRect!!.top + topHeight, visibleRect!!.right, visibleRect!!.top + playHeight)
        }
    }

    override fun onMessage(msg: Message) {
        when (msg.what) {
            // Periodic checks run only while scrolling, visible and without window focus;
            // msgRecheck runs the check with no extra conditions here.
            msgPlayCheck -> if (scrolling && visible && !windowFocused) {
                checkAutoPlay()
            }
            msgRecheck -> checkAutoPlay()
        }
    }
}
