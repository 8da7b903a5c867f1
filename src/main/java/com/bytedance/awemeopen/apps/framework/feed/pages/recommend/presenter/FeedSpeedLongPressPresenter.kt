/*
 * Adds long-press fast playback to a feed video item, driven by touch events that the item's root
 * view forwards to touchListener. A press held 500 ms at a screen edge, outside the action
 * buttons, switches playback to MAX_SPEED, shows an overlay, locks the pager and reports a start
 * event. Lifting or cancelling the press restores the speed, unlocks the pager and reports the
 * duration. scheduleGuide arms the touch handling and may post a one-minute guide overlay; until
 * it runs, the listener ignores all touches. onBind must come before any touch or guide work,
 * because data is lateinit and touchSlop is only read there.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Message
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.VideoViewHolderRootView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.helper.EdgeTouchHelper
import com.bytedance.awemeopen.apps.framework.feed.helper.LongPressPolicy
import com.bytedance.awemeopen.apps.framework.feed.helper.LongPressSpeedPrefs
import com.bytedance.awemeopen.apps.framework.feed.helper.MainHandlerUtils
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.PageVisibilityCallbacks
import com.bytedance.awemeopen.apps.framework.feed.ui.view.SpeedGuideView
import com.bytedance.awemeopen.apps.framework.feed.ui.view.SpeedLongPressLayout
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import kotlin.math.abs

/**
 * 短视频倍速播
 */
class FeedSpeedLongPressPresenter(private val feedGroupParameters: AosFeedGroupParameters, private val config: PageVisibilityCallbacks) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView), WeakHandler2.MessageListener {

    /**
     * Resolved on first use; if no FeedVideoPresenter2 ancestor exists, speed changes are skipped.
     */
    private val videoFeedPlayerPresenter by lazy {
        findAncestor(FeedVideoPresenter2::class.java)
    }

    /**
     * Speed before the boost, restored by restoreSpeed after clamping.
     */
    private var savedSpeed = 1F
    private var downX = 0f
    private var downY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var currentRawX = 0f
    private var currentRawY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * Stays -1 until onBind reads the system slop; with -1, any ACTION_MOVE (delta ≥ 0 > -1)
     * cancels the pending long press.
     */
    private var touchSlop = -1F
    private var aweme: Aweme? = null

    /**
     * Set once per bind by scheduleGuide and cleared by resetState; gates the whole touch
     * listener.
     */
    private var guideArmed = false
    private var guideShown = false
    /**
     * Prevents a second start and makes restoreSpeed a no-op when no boost is running.
     */
    private var fastSpeedActive = false

    //激活fastspeed的时间
    private var fastSpeedStartTime: Long = 0

    private val isEnableLongPress: Boolean by lazy {
        // Falls back to true when the settings object or the key is missing.
        SettingsManager.getSettings2("ao_feed_long_press_config")?.optBoolean("enable_side_long_press", true) ?: true
    }

    fun canLongPressAt(x: Float, y: Float): Boolean {
        // Both the item policy and the edge test must pass.
        return LongPressPolicy.canLongPress(aweme) && EdgeTouchHelper.isEdgeTouch(context, x, y)
    }

    fun scheduleGuide() {
        if (!isEnableLongPress) return

        if (guideArmed) return
        // Arming happens before the guide checks below, so long press works even when no guide is
        // scheduled.
        guideArmed = true

        if (!LongPressSpeedPrefs.shouldShowLongPressGuide()) return
        if (!feedGroupParameters.viewModel.playerHelper.isStarting()) return
        // Reads lateinit data, so this needs a prior onBind.
        if (data.isFlagFour) return

        // Shows the guide after 60000 ms (one minute) of playback unless a touch or unselect
        // removes it first.
        MainHandlerUtils.postDelayed(guideRunnable, 60000)
    }

    /**
     * 长按开始任务
     */
    private val longPressRunnable = Runnable {
        // Checked with the view-local down position and, for the action buttons, the raw down
        // position, both recorded at ACTION_DOWN.
        if (canLongPressAt(downX, downY) && !touchHitsActionView()) {
            startFastSpeed()
        }
    }

    /**
     * 显示倍速引导
     */
    private val guideRunnable = Runnable {
        showGuide()
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if(!isEnableLongPress) return@OnTouchListener false
        // Any touch cancels a pending guide and hides a visible one, even before the guideArmed
        // check.
        MainHandlerUtils.remove(guideRunnable)

        if (speedGuide?.visibility == View.VISIBLE) {
            speedGuide?.visibility = View.GONE
            speedGuide?.hide()
        }

        if (!guideArmed) return@OnTouchListener false

        // Captured before handling, so the event that ends a boost is still consumed.
        val consume = fastSpeedActive
        currentRawX = event.rawX
        currentRawY = event.rawY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downRawX = event.rawX
                downRawY = event.rawY
                // A long press is a finger held 500 ms without MOVE, UP, CANCEL or a second
                // pointer removing this task.
                MainHandlerUtils.postDelayed(longPressRunnable, 500)
            }
            MotionEvent.ACTION_UP -> {
                MainHandlerUtils.remove(longPressRunnable)
                upX = event.x
                upY = event.y

                restoreSpeed()

                // Sends a synthetic CANCEL to the root so child views do not treat the release
                // after a boost as a tap.
                if (consume) {
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    (rootView as? VideoViewHolderRootView)?.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                lastX = event.x
                lastY = event.y
                // Distance from the down point; with a slop of 8 px, a 10 px drift on either axis
                // cancels the long press.
                val detlaX = abs(downX - lastX)
                val detlaY = abs(downY - lastY)
                if (isBeyondTouchSlop(detlaX, detlaY)) {
                    MainHandlerUtils.remove(longPressRunnable)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                MainHandlerUtils.remove(longPressRunnable)
                restoreSpeed()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                MainHandlerUtils.remove(longPressRunnable)  // 多指操作时取消长按
            }
        }
        consume
    }

    private var longPressStartTime = 0L
    private var reportedSpeed = -1F

    private fun startFastSpeed() {
        if (fastSpeedActive) return
        fastSpeedActive = true

        val aweme = aweme
        // Items flagged isLive or isPhotoList only get the overlay and haptic feedback; speed,
        // pager, reports and reportedSpeed are left as they are.
        val isLive = aweme?.awemeType == 68
        val isPhotoList = aweme?.awemeType == 2
        attachSpeedLayout()

        if (isPhotoList || isLive) {
            speedLayout?.show("", aweme)
            speedLayout?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
        } else {
            val rtlViewPager = (context as Activity).findViewById<RtlViewPager>(R.id.feed_viewpage)
            // Locks the pager so vertical drags during the boost do not change the item.
            rtlViewPager?.setScrollable(false)

            fastSpeedStartTime = System.currentTimeMillis()
            // Sends an extra report only for the first boost after the guide was shown.
            if (guideShown) {
                AosEventReporter.reportFeedAuthorEvent(feedGroupParameters, data)
                guideShown = false
            }

            LongPressSpeedPrefs.markFastSpeedTriggered()
            val viewModel = feedGroupParameters.viewModel
            if (viewModel.playerHelper.isStarting() == false) {
                viewModel.playerHelper.stop()
            }
            // Remembers the current speed, or 1 if there is no player presenter.
            savedSpeed = videoFeedPlayerPresenter?.playSpeed ?: 1F
            videoFeedPlayerPresenter?.setPlaySpeed(MAX_SPEED)
            speedLayout?.show("", aweme)
            speedLayout?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING)
            // 上报开始加速
            AosEventReporter.reportSpeedPlay(feedGroupParameters, data, "slide_long_press", MAX_SPEED, longPressPlay = true, speedMethod = "", speedPosition = "")
            config.onShow?.invoke()
            viewModel.fastSpeedState.setValue(true)

            // Opens a report session that reportSpeedEnd closes.
            reportedSpeed = MAX_SPEED
            longPressStartTime = System.currentTimeMillis()
        }
    }

    private fun reportSpeedEnd() {
        // -1 means no open session, so each boost yields at most one end report.
        if (reportedSpeed == -1F) return

        val duration = System.currentTimeMillis() - longPressStartTime
        AosEventReporter.reportSpeedPlayLong(feedGroupParameters, data, "slide_long_press", reportedSpeed, duration)
        reportedSpeed = -1F
    }

    private var speedLayout: SpeedLongPressLayout? = null
    private fun attachSpeedLayout() {
        // Reuses the overlay found by tag in the root, or creates one; it is added full-size only
        // when detached, then made visible.
        val root = rootView
        if (root is VideoViewHolderRootView) {
            speedLayout?.visibility = View.GONE

            speedLayout = root.findViewWithTag("familiar_long_press_speed_view")
            if (speedLayout == null) {
                speedLayout = SpeedLongPressLayout(context).apply {
                    tag = "familiar_long_press_speed_view"
                }
            }

            if (speedLayout?.parent == null) {
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                speedLayout?.layoutParams = layoutParams
                speedLayout?.let { root.addView(it) }
            }
            speedLayout?.visibility = View.VISIBLE
        }
    }

    private var speedGuide: SpeedGuideView? = null
    private fun showGuide() {
        // 记录一次标记
        LongPressSpeedPrefs.markGuideShown()

        val root = rootView
        if (root is VideoViewHolderRootView) {
            speedGuide?.visibility = View.GONE

            speedGuide = root.findViewWithTag("familiar_long_press_speed_guide_view")
            if (speedGuide == null) {
                speedGuide = SpeedGuideView(context).apply {
                    tag = "familiar_long_press_speed_guide_view"
                }
            }
            if (speedGuide?.parent == null) {
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                speedGuide?.layoutParams = layoutParams
                speedGuide?.let { root.addView(it) }
            }
            speedGuide?.visibility = View.VISIBLE

            // Needs a bound aweme.
            speedGuide?.show("", aweme!!)

            AosEventReporter.reportFeedBusinessEvent(feedGroupParameters, data)
            guideShown = true

        }
    }

    private fun hideGuide() {
        // Only removes the guide view when showGuide marked it shown.
        if (!guideShown) return
        val root = rootView
        if (root is VideoViewHolderRootView) {
            speedGuide?.let {
                it.visibility = View.GONE
                root.removeView(it)
            }
        }
    }


    private fun restoreSpeed() {
        // Undoes startFastSpeed in reverse: pager, overlay, speed, visibility callback, state,
        // then the end report.
        if (!fastSpeedActive) return

        val rtlViewPager = (context as Activity).findViewById<RtlViewPager>(R.id.feed_viewpage)
        rtlViewPager?.setScrollable(true)

        fastSpeedActive = false
        speedLayout?.visibility = View.GONE
        speedLayout?.reset()

        // For example, a savedSpeed of 3 or 0 becomes 1, while 1.5 is kept.
        var speed: Float = if (savedSpeed > 0 && savedSpeed <= MAX_SPEED) savedSpeed else 1f //限定速度在 (0, MAX_SPEED] 内
        videoFeedPlayerPresenter?.setPlaySpeed(speed)
        config.onHide?.invoke()
        feedGroupParameters.viewModel.fastSpeedState.setValue(false)

        reportSpeedEnd()
    }

    /**
     * Returns true when the down point falls on one of the action views, so long press does not
     * start over them.
     */
    private fun touchHitsActionView(): Boolean {
        if (isTouchInView(R.id.avatar_view_layout)) {
            return true
        }

        if (isTouchInView(R.id.digg_view_layout)) {
            return true
        }

        if (isTouchInView(R.id.comment_view_layout)) {
            return true
        }

        if (isTouchInView(R.id.collect_view_layout)) {
            return true
        }

        if (isTouchInView(R.id.comment_view_layout)) {
            return true
        }

        return false
    }

    private fun isTouchInView(@IdRes idRes: Int): Boolean {
        val v = rootView?.findViewById<View>(idRes)
        if (null != v) {
            val out = Rect()
            // Compares the view's visible rectangle in window coordinates with the raw down point.
            v.getGlobalVisibleRect(out)
            return out.contains(downRawX.toInt(), downRawY.toInt())
        }
        return false
    }

    private fun isBeyondTouchSlop(f1: Float, f2: Float): Boolean {
        // Either axis alone exceeding the slop counts as movement.
        return f1 > touchSlop || f2 > touchSlop
    }

    /**
     * Clears pending tasks and the guide; a running boost is left to restoreSpeed via touch or
     * unbind.
     */
    override fun onUnselected() {
        super.onUnselected()
        MainHandlerUtils.remove(guideRunnable)
        MainHandlerUtils.remove(longPressRunnable)
        hideGuide()
    }

    override fun onUnbind() {
        MainHandlerUtils.remove(guideRunnable)
        MainHandlerUtils.remove(longPressRunnable)
        // resetState runs first and sets savedSpeed to 1, so an active boost is restored to 1x.
        resetState()
        restoreSpeed()
    }

    /**
     * Leaves fastSpeedActive and reportedSpeed untouched, so restoreSpeed can still close a
     * running boost.
     */
    fun resetState() {
        savedSpeed = 1F
        downX = 0f
        downY = 0f
        downRawX = 0f
        downRawY = 0f
        currentRawX = 0f
        currentRawY = 0f
        lastX = 0f
        lastY = 0f
        upX = 0f
        upY = 0f

        touchSlop = -1f

        guideArmed = false
        guideShown = false
        fastSpeedStartTime = 0
    }

    private lateinit var data: FeedItemState
    /**
     * Stores the item, reads the touch slop and installs touchListener on the root view.
     */
    override fun onBind(data: FeedItemState) {
        this.data = data
        aweme = data.aweme

        context?.let {
            touchSlop = ViewConfiguration.get(it).scaledTouchSlop.toFloat()
        }

        val root = rootView
        if (root is VideoViewHolderRootView) {
            root.longPressFastSpeedListener = touchListener
        }
    }

    override fun onMessage(msg: Message?) {
    }

    companion object {
        /**
         * Both the boost speed and the upper bound of the restore clamp.
         */
        private const val MAX_SPEED = 2F
    }
}
