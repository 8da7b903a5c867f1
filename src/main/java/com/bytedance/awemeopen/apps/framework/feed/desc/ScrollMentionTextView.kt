/*
 * Extends MentionTextView so its text can scroll inside the view and its bottom line can fade out.
 * While scrolling is possible, touch handling stops the parent from intercepting the gesture and
 * records whether the finger moved past the touch slop. The wrapped click listener reads that flag
 * to ignore taps that ended a scroll. When lastLineFadeEnable is set and text remains to scroll,
 * onDraw puts a vertical gradient on the paint.
 */
package com.bytedance.awemeopen.apps.framework.feed.desc

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * MentionTextView支持滚动和渐隐
 */
open class ScrollMentionTextView : MentionTextView {
    private val scaledTouchSlopDelegate: Lazy<Int> =
        lazy(LazyThreadSafetyMode.NONE) { ViewConfiguration.get(context).scaledTouchSlop }
    private var scrolling = false
    private var touchDownY = 0f
    private var innerClickListener: OnClickListener? = null
    var lastLineFadeEnable = false
    private var fadeHeight = 0f
    private val lastLineFadeColorsDelegate: Lazy<IntArray> =
        lazy(LazyThreadSafetyMode.NONE) { intArrayOf(Color.TRANSPARENT, currentTextColor, currentTextColor) }

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // The base handler runs first, so the base view still sees each event whether or not the
        // text scrolls.
        val ret = super.onTouchEvent(event)
        if (!isScrollable()) {
            scrolling = false
            return ret
        }
        event.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownY = y
                    scrolling = false
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!scrolling) {
                        // Once true, the flag stays set until the next ACTION_DOWN; with a slop of
                        // 24 px, a move from y 100 to y 130 crosses it.
                        scrolling = abs(y - touchDownY) >= scaledTouchSlop
                    }
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                else -> {
                    // ignored
                }
            }
        }
        // While the text is scrollable, every event is reported as consumed, whatever the base
        // handler returned.
        return true
    }

    /**
     * 避免滑动时, 依然能响应点击
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) {
            super.setOnClickListener(l)
            return
        }
        // The wrapper reads scrolling when the click fires after ACTION_UP. Since the flag is only
        // reset on the next ACTION_DOWN, a drag past the slop suppresses the click.
        innerClickListener = object : OnClickListener {
            override fun onClick(v: View?) {
                if (scrolling) return
                l.onClick(v)
            }
        }
        super.setOnClickListener(innerClickListener)
    }

    override fun onDraw(canvas: Canvas) {
        if (lastLineFadeEnable && canScrollVertically(scrollY)) {
            // 设置渐变, 蒙层
            val measuredHeight = measuredHeight
            if (fadeHeight != measuredHeight.toFloat()) {
                fadeHeight = measuredHeight.toFloat()
            }
            // Bottom edge of the visible area in content coordinates. For example, height 200,
            // scrollY 50 and lineHeight 40 give allHeight 250 and positions 0, 0.16 and 1: the
            // text is transparent at y 250 and full text color from y 210 upward.
            val allHeight = fadeHeight + scrollY
            // 渐变在最后一行
            val positions = floatArrayOf(0f, lineHeight / allHeight, 1.0f)
            // 设置渐变, 蒙层
            val fadeShader = createFadeShader(allHeight, lastLineFadeColors, positions)
            paint.shader = fadeShader
        } else {
            // Clearing the shader stops an earlier fade from staying on the paint once the
            // condition no longer holds.
            paint.shader = null
        }
        super.onDraw(canvas)
    }

    /**
     * 创建一个渐变的 shader
     */
    private fun createFadeShader(
        allHeight: Float,
        lastLineFadeColors: IntArray,
        positions: FloatArray
    ): Shader {
        return LinearGradient(
            0f,
            allHeight,
            0f,
            0f,
            lastLineFadeColors,
            positions,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Built once on first use, with the text color current at that moment.
     */
    private val lastLineFadeColors: IntArray
        private get() = lastLineFadeColorsDelegate.value

    private val scaledTouchSlop: Int
        private get() = scaledTouchSlopDelegate.value

    override fun isScrollSupported(): Boolean = true
}
