/*
 * Provides a draggable float whose child view and container come from subclasses. The constructor
 * adds the child and installs this view as its own touch listener, and attachToContainer replaces
 * the container's contents with this view. Posted runnables capture sizes after layout: this
 * view's width and height after init, and the container's measured size after attachment. onTouch
 * needs both sizes to bound dragging. On release the view animates to the left or right edge,
 * chosen by where the finger lifted against a fraction of the screen width, and short taps go to
 * the click listener if enough time has passed since the last click. Many methods first ask
 * PatchProxy and return early when it reports the call as supported.
 */
package com.evsaria.android.m_moneyreward.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

import kotlin.math.abs

/**
 * Wraps childView in a draggable float that stays inside the container, snaps to the container's
 * left or right edge on release, and reports short taps to mOnFloatClickListener.
 */
abstract class AdsorbFloatView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), View.OnTouchListener {
    /**
     * Size of this float, set by the post in init. It stays 0 until that runs, so the bound
     * parentWidth - childWidth is only right after the first layout.
     */
    private var childWidth: Int = 0
    private var childHeight: Int = 0
    /**
     * Container size, set by MeasureSizeRunnable after attachToContainer. Until then the upper
     * bound is 0 or negative, so translation can only stay at 0.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    /**
     * Touch point at ACTION_DOWN in view-local coordinates. Each move shifts the translation by
     * the distance from this point.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Set by any ACTION_MOVE while touch is enabled, and tells ACTION_UP to snap to an edge.
     */
    private var dragging = false
    /**
     * Updated on every check, whether the click passes or not, so rapid taps keep pushing the
     * allowed time forward.
     */
    private var lastClickTime: Long = 0
    /**
     * Time of ACTION_DOWN. ACTION_UP measures from it to tell a tap (under 300 ms) from a press.
     */
    private var pressTime: Long = 0

    /**
     * Sums of absolute per-event offsets from the down point. They are reset on UP and CANCEL, and
     * a tap needs both under 20.
     */
    private var totalDx = 0f
    private var totalDy = 0f

    var mOnFloatClickListener: OnFloatClickListener? = null

    /**
     * When false, moves neither translate the view nor add to the totals, so any press shorter
     * than 300 ms counts as a tap.
     */
    private var touchEnabled = true

    fun setTouchEnabled(enabled: Boolean) {
        this.touchEnabled = enabled
    }

    init {
        init()
    }

    open fun onShown() {

    }

    /**
     * Runs from the constructor and reads the abstract childView, so a subclass must be able to
     * return it during base construction. WRAP_CONTENT makes this view's size follow the child,
     * and the post delays reading width and height until after layout, when they are no longer 0.
     */
    private fun init() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16580).isSupported) {
            return
        }
        val child: View = childView

        setLayoutParams(FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(child)
        setOnTouchListener(this)
        post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16579).isSupported) {
                    return
                }
                childWidth = width
                childHeight = height
            }
        })

    }

    /**
     * Added as a child of this view in init.
     */
    abstract val childView: View
    /**
     * Called by attachToContainer. Every existing child of the returned container is removed
     * before this view is added.
     */
    abstract fun getContainerView(): ViewGroup

    // 记录容器尺寸，用于限制拖动范围
    private class MeasureSizeRunnable constructor(
        private val group: ViewGroup,
        private val floatView: AdsorbFloatView
    ) : Runnable {

        /**
         * Posted to the container so it runs after the container has been measured. Measured sizes
         * read before that could still be 0.
         */
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16578).isSupported) {
                return
            }
            floatView.parentWidth = group.measuredWidth
            floatView.parentHeight = group.measuredHeight
        }
    }

    /**
     * Must run before dragging can move the view, because it starts the measurement that sets the
     * drag bounds.
     */
    fun attachToContainer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 16583).isSupported) {
            return
        }
        val container = getContainerView()
        container.removeAllViews()
        container.addView(this)
        container.post(MeasureSizeRunnable(container, this))
    }

    fun setOnFloatClickListener(listener: OnFloatClickListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 16581).isSupported) {
            return
        }
        this.mOnFloatClickListener = listener
    }

    interface OnFloatClickListener {
        open fun onClick(view: View, x: Float, y: Float)
    }

    /**
     * Fraction of screen width that splits left from right snapping, set by setDragDistance. At
     * 0.5 the split is the middle of the screen.
     */
    private var adsorbRatio = 0.5

    fun setDragDistance(distance: Double) {
        this.adsorbRatio = distance
    }

    // 点击间隔
    private var clickInterval: Long = 300L;

    /**
     * A value of 0 or less turns off the interval check in isClickIntervalElapsed.
     */
    open fun setClickInterval(duration: Long) {
        this.clickInterval = duration
    }

    /**
     * Returns true on its own path so the gesture is consumed and the later MOVE and UP events
     * keep arriving.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                v,
                event
            ), this, changeQuickRedirect, false, 16590
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // 判断为点击事件
        var x: Float = event.getX()
        var y: Float = event.getY()
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                downX = x
                downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchEnabled) {
                    dragging = true
                    // x is relative to the view, so x - downX is the finger's shift since DOWN.
                    // For example, translation 100, down at 40 and move at 55 give desX 115.
                    val desX = translationX + x - downX
                    val desY = translationY + y - downY
                    // Each axis is checked on its own. A target outside 0..parentWidth-childWidth
                    // is dropped rather than clipped, which leaves the last in-range position.
                    if (desX >= 0 && desX <= parentWidth - childWidth) {
                        translationX = desX
                    }
                    if (desY >= 0 && desY <= parentHeight - childHeight) {
                        translationY = (desY)
                    }
                    // Added on every event rather than taken as the final distance, so small
                    // jitters over many MOVE events can pass 20 and cancel a tap.
                    totalDx += abs(x - downX)
                    totalDy += abs(y - downY)
                }

            }
            MotionEvent.ACTION_UP -> {
                var timeInterval = System.currentTimeMillis() - pressTime
                // A drag snaps to an edge even when it also passes the tap test below.
                if (dragging) {
                    performAdsorb(event)
                    dragging = false
                }
                // A tap needs under 300 ms from DOWN and under 20 of summed movement on each axis.
                // The listener then gets raw screen coordinates.
                if ((timeInterval) < 300 && totalDx < 20 && totalDy < 20) {
                    if (isClickIntervalElapsed()) mOnFloatClickListener?.onClick(
                        v,
                        event.rawX,
                        event.rawY
                    )
                }
                totalDx = 0f
                totalDy = 0f
            }
            // Clears the drag state without snapping, so the view stays where the last move put
            // it.
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                totalDx = 0f
                totalDy = 0f
            }
        }
        return true
    }

    private fun isClickIntervalElapsed(): Boolean {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, 16587
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // With interval 300 and no recent click, a tap at 1000 passes, one at 1200 fails, and one
        // at 1400 also fails because 1200 was stored.
        if (clickInterval <= 0) return true;
        val currentTimeMillis = System.currentTimeMillis()
        val isElapsed = currentTimeMillis - lastClickTime >= clickInterval
        lastClickTime = currentTimeMillis
        return isElapsed
    }

    // 松手后吸附到左右边缘
    private fun performAdsorb(event: MotionEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 16586).isSupported) {
            return
        }
        val newX: Float
        val newY = translationY
        // Compares the raw screen X of the lift point plus half the child width with screenWidth *
        // adsorbRatio. For example, screen 1080, ratio 0.5, child 100 and rawX 480 give 530 < 540,
        // so the view snaps left.
        if ((childWidth / 2 + event.rawX) < getAdsorbWidth()) {
            newX = 0f;
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300L).x(newX)
                .start()
        } else {
            // The right target is measured from parentWidth, matching the drag bounds.
            newX = (parentWidth - childWidth).toFloat()
            animate().setInterpolator(DecelerateInterpolator()).setDuration(300L).x(newX)
                .start()
        }
        // Called right away, before the 300 ms animation ends. newY is the unchanged vertical
        // translation.
        onPositionChanged(newX, newY)
    }

    private fun getAdsorbWidth(): Double {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(), this, changeQuickRedirect, false, 16588
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as Double
        }
        return screenWidth * adsorbRatio;
    }

    abstract fun onPositionChanged(newX: Float, newY: Float)

    val screenHeight: Int
        get() {
            val patchProxy: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false, 16585
            )
            if (patchProxy.isSupported) {
                return patchProxy.result as Int
            }
            // If the context is not an Activity, the metrics keep their defaults and the height
            // returned is 0.
            val metrics = DisplayMetrics()
            (this.context as? Activity)?.windowManager?.defaultDisplay?.apply {
                getMetrics(metrics)
            }
            return metrics.heightPixels
        }

    val screenWidth: Int
        get() {
            val patchProxy: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false, 16589
            )
            if (patchProxy.isSupported) {
                return patchProxy.result as Int
            }
            // Uses the same fallback as screenHeight, so a non-Activity context gives 0. That
            // makes the threshold 0, and releases snap right.
            val metrics = DisplayMetrics()
            (this.context as? Activity)?.windowManager?.defaultDisplay?.apply {
                getMetrics(metrics)
            }
            return metrics.widthPixels
        }


    /**
     * Both return 0 until the post in init has run.
     */
    val childViewWidth: Int
        get() = this.childWidth

    val childViewHeight: Int
        get() = this.childHeight

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
