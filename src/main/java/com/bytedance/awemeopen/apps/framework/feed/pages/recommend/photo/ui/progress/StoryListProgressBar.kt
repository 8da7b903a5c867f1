package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The segmented progress bar over a photo (slides) item: one segment per photo, the ones before
 * the current photo full, the current one filled to its progress. Touching it hands the gesture to
 * the gallery listener; with clicks enabled a tap on a later segment asks for the next photo and
 * on an earlier one for the previous photo.
 */
class StoryListProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** What the photo gallery does while the bar is touched. */
    interface ProgressBarListener {
        fun onTouchDown(event: MotionEvent?)
        fun onTouchMove(ev: MotionEvent)
        fun onTouchCancel()
        fun onGalleryStateChanged(flag: Boolean)
    }

    /** Chapter marks drawn over the segments (set by ChapterProgressDrawer itself). */
    var mChapterStoryProgressBarDrawer: ChapterProgressDrawer? = null

    /** Distance from the top padding to the bars, in px. */
    val mHorizontalMarginTop: Int = dp(8f)

    var currentPosition = 0
        private set

    private var segmentCount = 0
    private var currentProgress = 0f
    private var touchable = true
    private var clickEnabled = false
    private var maskView: View? = null
    private var gestureListener: ProgressBarListener? = null
    private var onSelected: ((Boolean) -> Unit)? = null
    private var animator: ValueAnimator? = null

    private val barHeight = dp(2f).toFloat()
    private val gap = dp(3f).toFloat()
    private val rect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(76, 255, 255, 255) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        setWillNotDraw(false)
    }

    fun setMaskView(view: View?) {
        maskView = view
    }

    fun setProgressBarGestureListener(listener: ProgressBarListener?) {
        gestureListener = listener
    }

    fun setIsTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    /** [listener] gets true for the next photo, false for the previous one. */
    fun setOnProgressBarSelected(listener: (Boolean) -> Unit) {
        onSelected = listener
    }

    fun setSegmentCount(count: Int) {
        segmentCount = maxOf(count, 0)
        if (currentPosition >= segmentCount) currentPosition = maxOf(segmentCount - 1, 0)
    }

    fun setWidth(width: Int) {
        layoutParams = layoutParams?.also { it.width = width }
    }

    fun setHeight(height: Int) {
        layoutParams = layoutParams?.also { it.height = height }
    }

    fun refresh() {
        invalidate()
    }

    /** Photo [position] starts over: earlier segments full, this one empty. */
    fun resetProgress(position: Int) {
        animator?.cancel()
        currentPosition = position
        currentProgress = 0f
        invalidate()
    }

    /** [progress] of photo [position], from 0 to 1. */
    fun setProgress(position: Int, progress: Float) {
        animator?.cancel()
        currentPosition = position
        currentProgress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** Moves photo [position]'s fill to [progress] over [duration] ms. */
    fun animateProgress(position: Int, progress: Float, duration: Long) {
        animator?.cancel()
        val from = if (position == currentPosition) currentProgress else 0f
        currentPosition = position
        animator = ValueAnimator.ofFloat(from, progress.coerceIn(0f, 1f)).apply {
            this.duration = maxOf(duration, 0L)
            addUpdateListener {
                currentProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun clear() {
        animator?.cancel()
        animator = null
        segmentCount = 0
        currentPosition = 0
        currentProgress = 0f
        onSelected = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (segmentCount <= 0) return
        val left = paddingLeft.toFloat()
        val width = (measuredWidth - paddingLeft - paddingRight).toFloat()
        val segmentWidth = (width - gap * (segmentCount - 1)) / segmentCount
        if (segmentWidth <= 0f) return
        val top = (paddingTop + mHorizontalMarginTop).toFloat()
        for (i in 0 until segmentCount) {
            val x = left + i * (segmentWidth + gap)
            rect.set(x, top, x + segmentWidth, top + barHeight)
            canvas.drawRoundRect(rect, barHeight, barHeight, trackPaint)
            val fill = when {
                i < currentPosition -> 1f
                i == currentPosition -> currentProgress
                else -> 0f
            }
            if (fill > 0f) {
                rect.set(x, top, x + segmentWidth * fill, top + barHeight)
                canvas.drawRoundRect(rect, barHeight, barHeight, fillPaint)
            }
        }
        mChapterStoryProgressBarDrawer?.drawChapters(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                maskView?.visibility = View.VISIBLE
                gestureListener?.onTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> gestureListener?.onTouchMove(event)
            MotionEvent.ACTION_UP -> {
                maskView?.visibility = View.GONE
                if (clickEnabled) segmentAt(event.x)?.let { index ->
                    if (index != currentPosition) onSelected?.invoke(index > currentPosition)
                }
                gestureListener?.onGalleryStateChanged(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                maskView?.visibility = View.GONE
                gestureListener?.onTouchCancel()
                gestureListener?.onGalleryStateChanged(false)
            }
        }
        return gestureListener != null || clickEnabled
    }

    private fun segmentAt(x: Float): Int? {
        if (segmentCount <= 0) return null
        val width = (measuredWidth - paddingLeft - paddingRight).toFloat()
        if (width <= 0f) return null
        val index = ((x - paddingLeft) / width * segmentCount).toInt()
        return index.coerceIn(0, segmentCount - 1)
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
