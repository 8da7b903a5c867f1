/*
 * A single shared LinkMovementMethod that clicks a span of type
 * ProfileSignatureView.BaseClickableSpan only when the finger goes down and comes up on that same
 * span. onTouchEvent asks findClickableSpan which span lies under each event; that method turns
 * the touch point into a text offset through the TextView's layout. The span hit on down is held
 * in pressedSpan until an up, a cancel or a move onto another span clears it. Events with no such
 * span, or not consumed by a branch, go to the base LinkMovementMethod.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * The private constructor means getInstance is the only way to get one, so every TextView using it
 * shares pressedSpan.
 */
class LinkSpanMovementMethod private constructor() : LinkMovementMethod() {

    companion object {
        private val INSTANCE: LinkSpanMovementMethod = LinkSpanMovementMethod()

        fun getInstance(): LinkSpanMovementMethod {
            return INSTANCE
        }
    }

    /**
     * Null means no press is pending; it is set on ACTION_DOWN and compared on ACTION_UP.
     */
    private var pressedSpan: ProfileSignatureView.BaseClickableSpan? = null

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {
        if  (event == null || widget == null || buffer == null) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // If no span lies under the touch, the let block is skipped and the event goes to super.
        findClickableSpan(
            widget,
            event,
            ProfileSignatureView.BaseClickableSpan::class.java
        )?.let { span ->

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressedSpan = span
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // Down on span A, then up on span B: no click, pressedSpan stays A, and the
                    // event falls through to super.
                    if (span == pressedSpan) {
                        span.onClick(widget)
                        pressedSpan = null
                        return true
                    }
                }

                // Cancel is consumed only if a press is pending, and is reached only while the
                // touch is over a span.
                MotionEvent.ACTION_CANCEL -> {
                    if (pressedSpan != null) {
                        pressedSpan = null
                        return true
                    }
                }

                // Moving onto a different span drops the press, so a later up does not click; a
                // move over any span is consumed.
                MotionEvent.ACTION_MOVE -> {
                    if (pressedSpan != span) {
                        pressedSpan = null
                    }
                    return true
                }

                else -> {}
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    /**
     * Returns the first span of clazz under the touch, or null if the text is not Spanned, the
     * layout lookup throws, or the touch lies right of the last line's text.
     */
    fun <T : ClickableSpan> findClickableSpan(
        tv: TextView,
        event: MotionEvent,
        clazz: Class<T>
    ): T? {
        var targetSpan: T? = null
        val isInSpan: (Int, Spanned, Any) -> Boolean = { off, spannable, span ->
            val st = spannable.getSpanStart(span)
            val ed = spannable.getSpanEnd(span)
            off in st..ed
        }
        val text = tv.text
        if (text is Spanned) {
            // Moves from view coordinates to layout coordinates; event.x 50, totalPaddingLeft 10,
            // scrollX 0 gives x 40.
            val x: Float = event.x - tv.totalPaddingLeft + tv.scrollX
            val y: Float = event.y - tv.totalPaddingTop + tv.scrollY
            val layout = tv.layout
            val offsetForPosition = try {
                val line = layout.getLineForVertical(y.toInt())
                // A touch right of the text on the last line hits no span
                if (line == layout.lineCount - 1 && layout.getLineWidth(line) < x) {
                    return null
                }
                layout.getOffsetForHorizontal(line, x)
            } catch (ignore : Exception) {
                return null
            }
            // Querying with equal start and end returns spans touching that offset; isInSpan then
            // rechecks the first one against its inclusive start..end range.
            val targetSpans = text.getSpans(offsetForPosition, offsetForPosition, clazz)
            if (!targetSpans.isNullOrEmpty() && isInSpan(offsetForPosition, text, targetSpans[0])) {
                targetSpan = targetSpans[0]
            }
        }
        return targetSpan
    }

}
