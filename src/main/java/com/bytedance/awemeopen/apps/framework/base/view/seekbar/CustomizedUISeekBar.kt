/*
 * A progress bar that starts a drag only on a mostly horizontal swipe and changes its look to
 * match the state of a SeekBarState machine. Callers send actions through dispatchAction; the
 * machine reports each new state back through newState to applyTransition. That method either
 * applies an AnimateState at once or animates from currentAnimateState to it. applyAnimateState
 * writes the view's alpha, margins, height, translation and drawable styles. When the app returns
 * to the foreground, any drag left open is ended with a synthetic ACTION_CANCEL.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.utils.ActivityTracker
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.log.AoLog

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import com.bytedance.awemeopen.apps.framework.base.view.seekbar.SeekBarAnimateState as AnimateState

class CustomizedUISeekBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NoAnchorSeekBar(context, attrs, defStyleAttr) {

    private val TAG = "CustomizedUISeekBar"
    /**
     * When true, ACTION_DOWN and unhandled actions return false, so this view does not claim the
     * gesture.
     */
    var hasTouchDelegate = false
    /**
     * Becomes true on the first qualifying horizontal move and stays true until UP or CANCEL, so
     * later moves reach super even if the finger drifts vertically.
     */
    private var dragStarted = false
    private var downRawX = 0F
    private var downRawY = 0F
    /**
     * Raw value last passed to updateProgress, before it is scaled by 100.
     */
    var playerProgress: Float? = null
    var screenWidth = 0

    // 是否自动调整透明度
    var canModifyAlpha = true

    val state get() = seekBarState.state
    val previousState get() = seekBarState.previousState

    /**
     * Built with newState as its callback, which routes state changes into applyTransition.
     */
    private val seekBarState = SeekBarState(::newState)

    /**
     * Target looks for each state; callers may replace them before dispatching actions.
     */
    var defaultAnimateState: AnimateState = AnimateState.defaultState
    var activeAnimateState: AnimateState = AnimateState.activeState
    var draggingAnimateState: AnimateState = AnimateState.draggingState

    /**
     * Framework layer ids looked up at runtime and matched against layerDrawable's layers in
     * applyAnimateState.
     */
    private val progressId =
        resources.getIdentifier("progress", "id", "android")
    private val backgroundId =
        resources.getIdentifier("background", "id", "android")

    /**
     * Holds the last look applied, including in-between frames, so a new animation starts from
     * wherever the previous one stopped.
     */
    var currentAnimateState = defaultAnimateState
        private set

    private val foregroundListener = object : ActivityTracker.ForegroundListener {
        override fun onForeground() {
            // Posted so the cancel runs in a later message on the view's thread, not inside the
            // tracker's callback.
            post {
                cancelDrag()
            }
        }

        override fun onBackground() {
        }
    }

    /**
     * The synthetic event goes through onTouchEvent's CANCEL branch, which forwards to super only
     * if dragStarted is set.
     */
    fun cancelDrag() {
        // 拖动中时派发 ACTION_CANCEL 结束拖动
        if (seekBarState.state == SeekBarState.State.DRAGGING) {
            dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.elapsedRealtime(),
                    SystemClock.elapsedRealtime(),
                    MotionEvent.ACTION_CANCEL,
                    0f, 0f, 0
                )
            )
        }
    }

    /**
     * When true, a drag starts only while the finger stays within 10 px vertically of the down
     * point.
     */
    var restrictDyWhenDrag = true

    init {
        try {
            // Drawables load before the listener is registered, so a throw here also skips
            // registration; the catch leaves the drawable fields null.
            initDrawables(context)
            ActivityTracker.addForegroundListener(foregroundListener)
        } catch (e: Throwable) {
            AoLog.error(TAG, e)
        }
    }

    private var downInAnchor = false
    /**
     * Anchor centre in parent coordinates, recomputed on every progress update.
     */
    private var anchorX: Int = 0
    private var anchorY: Int = 0
    private var dotRadius: Float = 0f

    // dp 转 px
    private val Int.dp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).roundToInt()

    fun setProgress(progress: Float) {
        updateProgress(progress, animated = false)
    }

    /**
     * setProgress with an animate flag exists only from API 24, so older devices jump straight to
     * the value. The float is truncated after scaling: 0.379 becomes 37.
     */
    private fun updateProgress(progress: Float, animated: Boolean) {
        playerProgress = progress
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress((progress * 100).toInt(), animated)
        } else {
            setProgress((progress * 100).toInt())
        }
        anchorX =
            (screenWidth * (progress / 100) + currentAnimateState.thumbWidth / 2f).toInt()
        // top and bottom are relative to the parent, so the anchor is stored in parent
        // coordinates.
        anchorY = (top + bottom) / 2
    }

    private fun isTouchInAnchor(event: MotionEvent): Boolean {
        val centerX = anchorX
        val centerY = anchorY
        val touchArea = 20.dp
        // A square reaching 20dp each way from the anchor. event.y is view-local, so top is added
        // to compare it in parent coordinates; x is used unchanged.
        return Rect(
            centerX - touchArea,
            centerY - touchArea,
            centerX + touchArea,
            centerY + touchArea
        ).contains(event.x.toInt(), event.y.toInt() + top)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.e("VideoSeekbar", "onTouchEvent  ${event?.action} visible $visibility")
        // A null event, a hidden view or the FROZEN state leaves the whole gesture unhandled.
        if (event == null || !isShown || seekBarState.state == SeekBarState.State.FROZEN) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downInAnchor = isTouchInAnchor(event)
                dragStarted = false
                downRawX = event.rawX
                downRawY = event.rawY
                // Down always goes to super so the base bar records the press, even if no drag
                // follows.
                super.onTouchEvent(event)
                return !hasTouchDelegate
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at (100, 500), move to (130, 505) with slop 24 gives dx 30 and dy
                // 5, so the drag starts; at (130, 520) dy is 20 and it does not.
                val restrictOffsetY = !restrictDyWhenDrag || (restrictDyWhenDrag && abs(downRawY - event.rawY) < 10)
                if (dragStarted || (abs(downRawX - event.rawX) > scaledTouchSlop && restrictOffsetY)) {
                    dragStarted = true
                    super.onTouchEvent(event)
                    return true
                }
                dragStarted = false
                // Returning false leaves a small or vertical move to the parent.
                return false
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                var consumed = false
                // A tap with no drag never sends UP to super, so it does not end as a seek.
                if (dragStarted) {
                    super.onTouchEvent(event)
                    dragStarted = false
                    consumed = true
                }
                return consumed
            }
            else -> return !hasTouchDelegate
        }
    }

    fun dispatchAction(action: SeekBarState.Action) {
        seekBarState.dispatch(action)
    }

    private fun newState(state: SeekBarState.State, action: SeekBarState.Action) {
        applyTransition(state, action)
    }

    /**
     * layoutParams must be MarginLayoutParams, or the cast throws. pressedState is kept at 0.6
     * alpha or higher.
     */
    private fun applyAnimateState(d1: AnimateState) {
        if (canModifyAlpha) {
            alpha = if (d1 == AnimateState.pressedState) {
                max(d1.globalAlpha, 0.6f)
            } else d1.globalAlpha
        }
        val marginParams = layoutParams as ViewGroup.MarginLayoutParams
        marginParams.leftMargin = d1.marginHorizontal
        marginParams.rightMargin = d1.marginHorizontal
        marginParams.height = d1.barHeight
        thumbGradient?.alpha = d1.thumbAlpha
        thumbGradient?.setSize(d1.thumbWidth, d1.thumbHeight)
        Log.d("CustomizedUISeekBar", " ${d1.thumbWidth}  ${d1.thumbHeight}")
        layerDrawable?.let { drawable ->
            for (i in 0 until drawable.numberOfLayers) {
                if (drawable.getId(i) == progressId) {
                    drawable.getDrawable(i).setAlpha(d1.progressAlpha)
                } else if (drawable.getId(i) == backgroundId) {
                    val gradientDrawable = drawable.getDrawable(i) as? GradientDrawable
                    if (gradientDrawable != null) {
                        gradientDrawable.setColor(d1.backgroundColor)
                        gradientDrawable.setStroke(if (d1.needStroke) 2 else 0, 0x14FFFFFF)
                    }
                }
            }
        }
        translationY = d1.translationY
        // Margins and height are changed on the existing params object, so a layout pass is needed
        // for them to take effect.
        requestLayout()
    }

    private var layerDrawable: LayerDrawable? = null
    private var thumbGradient: GradientDrawable? = null
    private var animator: Animator? = null
    /**
     * Cancelling first stops an older animator's update listener from overwriting the new look.
     * PAUSE, VIDEO_CHANGE, RENDER_FIRST and RESUME apply a look at once; RELEASE, SEARCH_SEEK,
     * TIMEOUT and DRAGGING animate.
     */
    private fun applyTransition(state: SeekBarState.State, action: SeekBarState.Action) {
        animator?.cancel()
        when (state) {
            SeekBarState.State.ACTIVE -> {
                when (action) {
                    SeekBarState.Action.PAUSE -> {
                        currentAnimateState = activeAnimateState
                        applyAnimateState(activeAnimateState)
                    }
                    SeekBarState.Action.RELEASE,
                    SeekBarState.Action.SEARCH_SEEK -> {
                        animateTo(activeAnimateState)
                    }
                    else -> {}
                }
            }
            SeekBarState.State.FROZEN -> {
                showFrozen()
            }
            SeekBarState.State.DEFAULT -> {
                when (action) {
                    SeekBarState.Action.VIDEO_CHANGE -> {
                        // Restores the drawables that showFrozen swapped out.
                        progressDrawable = layerDrawable
                        thumb = thumbGradient
                        currentAnimateState = defaultAnimateState
                        applyAnimateState(currentAnimateState)
                    }
                    SeekBarState.Action.RENDER_FIRST,
                    SeekBarState.Action.RESUME -> {
                        currentAnimateState = defaultAnimateState
                        applyAnimateState(defaultAnimateState)
                    }
                    SeekBarState.Action.TIMEOUT -> {
                        animateTo(defaultAnimateState)
                    }
                    else -> {}
                }
            }
            SeekBarState.State.DRAGGING -> {
                animateTo(draggingAnimateState)
            }
            else -> {}
        }
    }

    /**
     * Each frame blends the start snapshot and the target by the animated fraction. At fraction 1
     * the target object itself is stored, so identity checks such as the pressedState test compare
     * against the real target.
     */
    private fun animateTo(target: AnimateState) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = target.duration
            interpolator = target.interpolator
            val start = currentAnimateState.copy()
            addUpdateListener {
                val process = it.animatedValue as Float
                val middle = AnimateState.interpolate(start, target, process)
                applyAnimateState(middle)
                currentAnimateState = if (process >= 1f) target else middle
            }
            start()
            animator = this
        }
    }

    private var stableProgressDrawable: Drawable? = null
    private var transparentCircleDrawable: Drawable? = null
    /**
     * Swaps in the stable progress and transparent thumb drawables and adds 6dp top and 2dp bottom
     * padding.
     */
    private fun showFrozen() {
        progressDrawable = stableProgressDrawable
        val paddingTop = 6.dp
        val paddingBottom = 2.dp
        setPadding(0, paddingTop, 0, paddingBottom)
        thumb = transparentCircleDrawable
    }

    private var bigCircleDrawable: Drawable? = null

    private fun initDrawables(context: Context?) {
        // Screen width is read once here, and updateProgress uses it to place the anchor.
        screenWidth = ScreenUtils2.getScreenWidth(context)
        dotRadius = 4.dp.toFloat()
        context?.apply {
            stableProgressDrawable =
                ContextCompat.getDrawable(this, R.drawable.aos_common_feed_video_seek_bar_layer_stable_progress)
            transparentCircleDrawable =
                ContextCompat.getDrawable(this, R.drawable.aos_common_feed_seek_bar_middle_circle_transparent)
            // The casts throw if the resources have other types; the caller's catch logs the
            // error.
            layerDrawable =
                (ContextCompat.getDrawable(this, R.drawable.aos_common_feed_video_seek_bar_experiment_style) as LayerDrawable)
            thumbGradient =
                (ContextCompat.getDrawable(this, R.drawable.aos_common_feed_video_seek_bar_thumb_experiment_style) as GradientDrawable)
            bigCircleDrawable =
                ContextCompat.getDrawable(this, R.drawable.aos_common_feed_seek_bar_middle_circle_big)
        }
    }

    fun logMessage(msg: String) {
        Log.e("videoSeekbar", msg)
    }

    /**
     * Logs every visibility change in addition to applying it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        logMessage("visible  $visibility")
    }
}
