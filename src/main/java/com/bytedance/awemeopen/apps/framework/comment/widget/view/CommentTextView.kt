/*
 * Text view for comments, built on ClickSpanWorkaroundTextView. It holds span settings such as
 * listeners, style, size, colors and topic flags as plain properties, and it allows scrolling only
 * when canScroll is set. Each listener can be set through a property or a setX method; both write
 * the same private field, so the last call wins. It also guards measuring and getText against
 * exceptions, and when both pre-measured sizes are positive, onMeasure reports them directly.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.graphics.Canvas
import android.text.SpannableString
import com.bytedance.awemeopen.apps.framework.comment.view.widget.ClickSpanWorkaroundTextView

/**
 * 作用：专门给评论用的TextView
 *
 *
 */
open class CommentTextView protected constructor() :
    ClickSpanWorkaroundTextView(null) {

    /** 是否显示下划线  */
    var showUnderline = false

    private var spanClickListener: ClickListener? = null

    /**
     * 设置span区域的点击事件
     *
     * @param l
     */
    var onSpanClickListener: ClickListener?
        get() = spanClickListener
        set(l) {
            spanClickListener = l

        }

    fun setSpanClickListener(l: ClickListener) {
        spanClickListener = l
    }


    private var spanLongClickListener: LongClickListener? = null


    /**
     * 设置span区域的长按点击事件
     *
     * @param l
     */
    var onSpanLongClickListener: LongClickListener?
        get() = spanLongClickListener
        set(l) {
            spanLongClickListener = l
        }


    fun setSpanLongClickListener(l: LongClickListener) {
        spanLongClickListener = l
    }


    private var spanShowListener: ShowListener? = null

    /**
     * 设置 展示span的监听
     *
     * @param l
     */
    var mOnSpanShowListener: ShowListener?
        get() = spanShowListener
        set(l) {
            spanShowListener = l

        }

    fun setSpanShowListener(l: ShowListener) {
        spanShowListener = l
    }


    /** 用于确定构建的 span 的样式  */
    var spanStyle: Int = 0

    /** 大小  */
    var spanSize: Float = 0.toFloat()
        /**
         * 设置Span的大小
         *
         * @param textSize
         */
        set(textSize) {
            // Setting spanSize only stores the value; it does not redraw or relayout the view.
            field = textSize
        }


    private var spanColor: Int = 0


    protected var spannableString: SpannableString? = null

    /** 内容可否滚动  */
    var canScroll: Boolean = false

    fun getSpanColor(): Int {
        return spanColor
    }


    interface LongClickListener

    /**
     * span点击监听
     *
     */
    interface ClickListener

    interface ShowListener

    var outSetSpanColor = 0

    var prefixSpanColor: Int = 0

    var mCanTopicAndSearchEntityBold: Boolean = false

    var mIsHashTagEnhance: Boolean = false

    /** 话题标签是否可点击  */
    var mIsHashTagClickable: Boolean = false

    var topicSpanColor = 0

    interface SpanBuilder {


    }

    /**
     * Read through getPreMeasuredWidth and getPreMeasuredHeight, and used as a shortcut in
     * onMeasure.
     */
    private var preMeasureWidth: Int = 0
    private var preMeasureHeight: Int = 0

    fun getPreMeasuredWidth(): Int {
        return preMeasureWidth
    }

    fun getPreMeasuredHeight(): Int {
        return preMeasureHeight
    }

    /**
     * Scrolling in either direction is reported as false unless canScroll is true; when it is
     * true, the base class answer is used.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return canScroll && super.canScrollHorizontally(direction)
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return canScroll && super.canScrollVertically(direction)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            // Both sizes must be positive, for example 500x120 is set as the measured size
            // directly. If either is 0, the normal measure runs.
            if (preMeasureHeight > 0 && preMeasureWidth > 0) {
                setMeasuredDimension(preMeasureWidth, preMeasureHeight)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (e: Exception) {
            // Only IllegalArgumentException leads to a second, normal measure. Any other exception
            // is rethrown.
            if (e is IllegalArgumentException) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                throw e
            }
        }

    }

    override fun getText(): CharSequence {
        var ret: CharSequence
        // If the first read fails, the text is read one more time. If that read also throws, the
        // exception goes to the caller.
        try {
            ret = super.getText()
        } catch (e: Exception) {
            ret = super.getText()
        }

        return ret
    }


    /**
     * Returns a new, empty SpanBuilder on each call.
     */
    private fun getCustomSpanBuilder(): SpanBuilder? {
        return object : SpanBuilder {


        }
    }

    companion object {
    }
}
