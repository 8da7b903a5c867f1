/*
 * Seek bar that moves progress by the horizontal distance between touch events rather than jumping
 * to the touch point; with anchor set, touches go to the base seek bar instead. A down records its
 * x, a move past touch slop starts tracking, and later moves turn deltaX into progress, through
 * mapper when it answers. Up or cancel stops tracking and tells the listener whether the finger
 * ended far enough above the bar. Registered drawers paint after the base drawing, and below
 * Android M the track and thumb bounds are recentered vertically.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import java.util.TreeSet
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Seek bar that moves the progress by the horizontal drag distance instead of
 * jumping to the touched position, unless [anchor] is set.
 */
open class NoAnchorSeekBar : AppCompatSeekBar {

    /**
     * Called with the event and deltaX; a non-null, non-negative result is used as the new
     * progress directly, while null or negative falls back to the drag-distance formula.
     */
    var mapper: ((MotionEvent, Float) -> Int?)? = null
    /**
     * When true, touches after the out-of-area check go to AppCompatSeekBar, so a tap jumps to its
     * position.
     */
    var anchor = false

    /**
     * A null context throws at the !! before the base constructor runs; the touch slop read here
     * is the horizontal threshold for starting a drag.
     */
    constructor(context: Context?) : super(context!!) {
        scaledTouchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        scaledTouchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    ) {
        scaledTouchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    }

    /**
     * Seals onStopTrackingTouch to report false; this bar's own drag stop calls onTrackingStopped
     * directly with the real out-of-area flag.
     */
    abstract class AbstractSeekListener : SeekBarTrackingListener {

        final override fun onStopTrackingTouch(seekBar: SeekBar?) {
            onTrackingStopped(seekBar, false)
        }

        abstract fun onTrackingStopped(seekBar: SeekBar?, endOutOfArea: Boolean)

        /**
         * The default step adds delta to progress, which the progress setter clamps to 0..max.
         */
        open fun onAccessibilityStep(seekBar: SeekBar?, delta: Int) {
            seekBar?.apply {
                progress += delta
            }
        }
    }

    /**
     * Only the AbstractSeekListener overload sets this, so a listener passed to the base setter
     * gets no tracking or accessibility callbacks from this class.
     */
    private var listener: AbstractSeekListener? = null

    /**
     * X of the previous event handled in drag mode, so deltaX measures movement since that event.
     */
    private var lastX = 0.0f

    /**
     * Recomputed on every event, including down, where it spans from the last gesture's final x
     * and is not used for seeking.
     */
    private var deltaX = 0.0f

    // 是否滑出区域
    private var endOutOfArea = false

    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {

        // Scroll actions step by 5% of max, at least 1: max 100 gives 5, max 10 gives 1. The
        // action counts as handled even with no listener set.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
            || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
        ) {
            if (!isEnabled) {
                return false
            }
            val increment = Math.max(1, (max / 20.0f).roundToInt())
            // Backward steps are negative.
            val step = if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) -increment else increment
            listener?.onAccessibilityStep(this, step)

            return true
        }

        return super.performAccessibilityAction(action, arguments)
    }

    /**
     * Read-and-reset, so a flagged release is reported once and the next gesture starts clear.
     */
    private fun getEndOutOfArea(): Boolean {
        val t = endOutOfArea
        // 初始化
        endOutOfArea = false
        return t
    }

    /**
     * Sorts descending by priority; a drawer with the same priority as one already in the set
     * compares equal and is not added.
     */
    private object DrawerOrder : Comparator<Drawer> {

        override fun compare(a: Drawer, b: Drawer): Int {
            return b.getPriority() - a.getPriority()
        }

    }

    // 按优先级降序排列，最高优先级第一个
    val drawers = TreeSet(DrawerOrder)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (canvas != null) {
            drawers.forEach {
                if (it.isVisible()) {
                    // Save and restore around each drawer keep any transform or clip it sets from
                    // reaching the next one.
                    canvas.save()
                    it.draw(canvas)
                    canvas.restore()
                }
            }
        }
    }

    /**
     * Pixels; zero or negative turns out-of-area detection off.
     */
    var triggerCancellationMinHeight = -1

    private var tracking = false

    private var downX = 0.0f

    protected var scaledTouchSlop = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Runs before the anchor check. On release, if tracking and the finger is more than the
        // threshold above the bar's top on screen, the stop is flagged: top 1500, rawY 1300,
        // threshold 150 gives 200 > 150.
        if (triggerCancellationMinHeight > 0) {
            event?.apply {
                if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    IntArray(2).apply {
                        getLocationOnScreen(this)
                        // 拖动时候滑出区域(离开当前 seekbar，且高度往上升)
                        if (tracking && this[1] - rawY > triggerCancellationMinHeight) {
                            endOutOfArea = true
                        }
                    }
                }
            }
        }
        if (anchor) return super.onTouchEvent(event)

        // Consumes every event while enabled; multi-pointer actions match no branch but still
        // update lastX.
        if (isEnabled && event != null) {
            deltaX = event.x - lastX
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                }
                MotionEvent.ACTION_MOVE -> {
                    if (tracking) {
                        seekToTouch(event)
                    } else if (abs(event.x - downX) > scaledTouchSlop) {
                        startTouch(event)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (tracking) {
                        // Applies the final movement before stopping so the last delta is not
                        // lost; cancel skips this.
                        seekToTouch(event)
                        stopTracking()
                        isPressed = false
                    }
                    invalidate()
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (tracking) {
                        stopTracking()
                        isPressed = false
                    }

                    invalidate()
                }
            }
            // Updated after the branch so the next event's delta is measured from this one.
            lastX = event.x
            return true
        }
        return false
    }

    private fun updateHotspot(x: Float, y: Float) {
        val background = background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background != null) {
            background.setHotspot(x, y)
        }
    }

    open fun seekToTouch(event: MotionEvent) {
        // NaN coordinates are ignored entirely, leaving progress unchanged.
        if (event.x.isNaN() || event.y.isNaN()) return
        updateHotspot(event.x.roundToInt().toFloat(), event.y.roundToInt().toFloat())
        setProgress(getProgressFromEvent(event))
    }

    // Progress moves by the drag distance relative to the track width
    fun getProgressFromEvent(event: MotionEvent): Int {

        val res = mapper?.invoke(event, deltaX)
        if (res != null && res >= 0) {
            return res
        }

        // Width 400 with 20 padding each side gives track 360; deltaX 36, max 100 and progress 40
        // give 36 / 360 * 100 + 40 = 50.
        val trackWidth = width - paddingLeft - paddingRight
        return (deltaX / trackWidth * max + progress).roundToInt()
    }

    private fun startTracking() {
        tracking = true
        listener?.onStartTrackingTouch(this)
    }

    fun setOnSeekBarChangeListener(l: AbstractSeekListener) {
        super.setOnSeekBarChangeListener(l)
        listener = l
    }

    private fun stopTracking() {
        tracking = false
        // Consuming the flag here resets it for the next gesture.
        listener?.onTrackingStopped(this, getEndOutOfArea())
    }

    /**
     * Presses the bar, redraws the thumb area, notifies the listener, applies the movement that
     * crossed the slop, then stops ancestors intercepting the drag.
     */
    private fun startTouch(event: MotionEvent) {
        isPressed = true
        if (thumb != null) {
            invalidate(
                thumb.bounds
            )
        }
        startTracking()
        seekToTouch(event)
        disallowParentIntercept()
    }

    private fun disallowParentIntercept() {
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    // ================样式相关，支持对齐页面================

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateDrawableBounds(w, h)
        }
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateDrawableBounds(width, height)
        }
    }

    /**
     * In both branches offsetTrack works out to 0, so the track fills the padded height. A 40 px
     * thumb in 20 px gives offsetThumb -10, overhanging 10 px on each side; a 10 px thumb gives
     * offsetThumb 5.
     */
    private fun updateDrawableBounds(w: Int, h: Int) {
        val paddedHeight = h - paddingTop - paddingBottom
        val progressDrawable = progressDrawable
        val thumbDrawable = thumb
        val thumbHeight: Int = if (thumbDrawable == null) 0 else thumbDrawable.intrinsicHeight
        val offsetThumb: Int
        val offsetTrack: Int
        if (thumbHeight > paddedHeight) {
            offsetThumb = (paddedHeight - thumbHeight) / 2
            offsetTrack = (thumbHeight - paddedHeight) / 2 + offsetThumb
        } else {
            offsetTrack = (paddedHeight - paddedHeight) / 2
            offsetThumb = (paddedHeight - thumbHeight) / 2 + offsetTrack
        }
        if (progressDrawable != null) {
            val trackWidth = w - paddingRight - paddingLeft
            progressDrawable.setBounds(0, offsetTrack, trackWidth, offsetTrack + paddedHeight)
        }
        if (thumbDrawable != null) {
            setThumbBounds(w, thumbDrawable, getScale(), offsetThumb)
        }
    }

    private fun getScale(): Float {
        val max = max
        // Fraction of progress over max, with 0 when max is not positive.
        return if (max > 0) progress.toFloat() / max else 0f
    }

    private fun setThumbBounds(w: Int, thumb: Drawable, scale: Float, offset: Int) {
        val thumbHeight = thumb.intrinsicHeight
        val top: Int
        val bottom: Int
        // Int.MIN_VALUE keeps the thumb's current top and bottom; only the vertical bounds change,
        // left and right stay.
        if (offset == Int.MIN_VALUE) {
            val oldBounds = thumb.bounds
            top = oldBounds.top
            bottom = oldBounds.bottom
        } else {
            top = offset
            bottom = offset + thumbHeight
        }
        thumb.setBounds(
            thumb.bounds.left,
            top,
            thumb.bounds.right,
            bottom
        )
    }


}
