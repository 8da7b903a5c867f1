/*
 * Shows two strings in one text view, the first in the view's own size and color and the second in
 * its own span style, settling the layout over several measure and draw passes. updateTexts shows
 * the plain first text so the next onMeasure can record its line count, then replaces it with
 * "first  second" and lifts maxLines. onDraw compares the new line count with max and hands off to
 * truncateWithEllipsis or wrapToNewLine, and each one rewrites the shared builder. The flags
 * merged, withEllipse, needCut and complete carry progress between passes, and resetState clears
 * them.
 */
package com.evsaria.superb.feedui.widget

import android.content.Context
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.feedui.R

/**
 * <pre>
 *     Description: to show two text (eg playCount and title) merged in one text view.
 *                  The second text moves to a new line when appending it adds a line,
 *                  and the first text is cut with an ellipsis when the lines exceed max.
 * </pre>
 */
class MergedTwoTextView : AppCompatTextView {

    /**
     * record the line count of first content
     */
    var titleLineCount = 0

    /**
     * make it true when the second text has merged to the first one
     */
    var merged = false

    /**
     * the second text is merged with an ellipse
     */
    var withEllipse = false

    /**
     * the first text needs to be cut to fit the second text
     */
    var needCut = false

    /**
     * number of characters to cut from the first text
     */
    var needCutNum = 0

    /**
     * the final text has generated.
     */
    var complete = false

    /**
     * Used for the second text when the XML attributes leave its color or size out.
     */
    val defaultSecondTextColor = context.resources.getColor(R.color.c4)
    val defaultSecondTextSize = context.resources.getDimensionPixelSize(R.dimen.feedui_related_video_playcount_size)

    var secondText: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34910).isSupported) {
                return
            }
            field = value
        }

    var firstText: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34905).isSupported) {
                return
            }
            field = value
        }

    var secondTextColor: Int = defaultSecondTextColor
    var secondTextSize: Float = defaultSecondTextSize.toFloat()
    /**
     * A single builder reused by every layout step; each step clears its text and spans before
     * refilling it.
     */
    val builder = SpannableStringBuilder("")
    /**
     * Taken from maxLines once, when the view is built. onMeasure later sets maxLines to
     * Int.MAX_VALUE, but this limit stays, and onDraw compares lineCount against it.
     */
    var max = maxLines
    val ELLIPSE = "..."

    var firstSizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(textSize.toInt())
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34911).isSupported) {
                return
            }
            field = value
        }

    var secondSizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(secondTextSize.toInt())
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34909).isSupported) {
                return
            }
            field = value
        }

    var firstColorSpan: ForegroundColorSpan = ForegroundColorSpan(currentTextColor)
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34908).isSupported) {
                return
            }
            field = value
        }

    var secondColorSpan: ForegroundColorSpan = ForegroundColorSpan(secondTextColor)
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 34914).isSupported) {
                return
            }
            field = value
        }

    /**
     * Starts as the view's text at construction; updateTexts and the layout steps later replace it
     * with the string being built.
     */
    var mergedText: CharSequence? = text

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(attrs), this, patchRedirect, false, 34918).isSupported) {
            return
        }

        attrs?.let {
            // Reads the second text and its color and size from the MergedTextView styleable, then
            // rebuilds all four spans so they use these values and the text size and color the
            // super constructor applied.
            val styleTyped = context.obtainStyledAttributes(it, R.styleable.MergedTextView)
            secondText = styleTyped.getString(R.styleable.MergedTextView_secondText) ?: ""
            secondTextColor = styleTyped.getColor(R.styleable.MergedTextView_secondColor,
                    defaultSecondTextColor)
            secondTextSize = styleTyped.getDimensionPixelSize(R.styleable.MergedTextView_secondTextSize,
                    defaultSecondTextSize).toFloat()
            styleTyped.recycle()
            firstSizeSpan = AbsoluteSizeSpan(textSize.toInt())
            secondSizeSpan = AbsoluteSizeSpan(secondTextSize.toInt())
            firstColorSpan = ForegroundColorSpan(currentTextColor)
            secondColorSpan = ForegroundColorSpan(secondTextColor)
        }
    }

    /**
     * Clears the builder and every progress flag so the next measure and draw passes redo the
     * merge from the start; this must happen whenever either text changes.
     */
    private fun resetState() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34916).isSupported) {
            return
        }

        builder.clear()
        builder.clearSpans()
        merged = false
        titleLineCount = 0
        withEllipse = false
        needCut = false
        needCutNum = 0
        complete = false
    }

    /**
     * update the texts.
     *
     * @param first the first text
     * @param second the second text
     */
    fun updateTexts(first: String, second: String) {
        if (PatchProxy.proxy(arrayOf<Any>(first, second), this, patchRedirect, false, 34915).isSupported) {
            return
        }

        // Identical texts return here, so the finished layout is kept and no new pass starts.
        if (this.firstText.contentEquals(first) && this.secondText.contentEquals(second)) {
            return
        }
        this.firstText = first
        this.secondText = second
        // The plain first text is shown before the relayout so that onMeasure can record how many
        // lines the first text takes on its own.
        this.mergedText = this.firstText
        resetState()
        requestLayout()
        text = mergedText
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 34912).isSupported) {
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (layout == null)
            return
        // Without a second text there is nothing to merge, and the view keeps the text it has.
        if (TextUtils.isEmpty(secondText)) {
            complete = true
            return
        }
        if (complete) {
            return
        }
        // With max below one there is no line limit to fit, so the texts are joined by two spaces
        // with no spans and the work ends.
        if (max < 1) {
            mergedText = "${firstText}  ${secondText}"
            builder.clear()
            builder.clearSpans()
            builder.append(mergedText)
            text = builder
            merged = true
            complete = true
            return
        }

        // Runs once per update. The layout still holds the plain first text, so its lineCount
        // becomes titleLineCount before the merged text replaces it. The second spans start at
        // firstText.length, so they also cover the two joining spaces.
        if (!merged) {
            titleLineCount = layout.lineCount
            mergedText = "${firstText}  ${secondText}"
            with(builder) {
                clear()
                clearSpans()
                append(mergedText)
                setSpan(firstSizeSpan, 0, firstText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(firstColorSpan, 0, firstText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(secondSizeSpan, firstText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(secondColorSpan, firstText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = builder
            // Lifting the limit lets onDraw see the merged text's full line count. For example,
            // with max 2, merged text that needs 3 lines gives lineCount 3, which leads to
            // truncation.
            maxLines = Int.MAX_VALUE
            merged = true
        }
    }

    private fun wrapToNewLine() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34907).isSupported) {
            return
        }

        if (complete) {
            return
        }
        // Equal counts mean the second text fits on the first text's last line, so the plain merge
        // is kept.
        if (titleLineCount == lineCount) {
            complete = true
            return
        }
        // For example, if the first text takes 1 line and the merged text takes 2, a line break
        // after the first text and a space before the second text put the second text on a line of
        // its own.
        if (titleLineCount < lineCount) {
            val lineIndex = "${firstText}\n"
            mergedText = "$lineIndex ${secondText}"
            with(builder) {
                clear()
                clearSpans()
                append(mergedText)
                setSpan(firstSizeSpan, 0, lineIndex.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(firstColorSpan, 0, lineIndex.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(secondSizeSpan, lineIndex.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(secondColorSpan, lineIndex.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = builder
            complete = true
            requestLayout()
        }
    }

    /**
     * cut the first text to fit the ellipsis and secondText
     */
    private fun truncateWithEllipsis() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 34913).isSupported) {
            return
        }

        if (complete) {
            return
        }
        // First pass: the second text comes first, then two spaces, an ellipsis and the first
        // text. needCut makes the next draw measure the overflow against this layout.
        if (!withEllipse) {
            val ellipseText = "${ELLIPSE}${firstText}"
            val joinText = "$secondText  $ellipseText"
            with(builder) {
                clear()
                clearSpans()
                append(joinText)
                setSpan(secondSizeSpan, 0, secondText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(secondColorSpan, 0, secondText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(firstSizeSpan, secondText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(firstColorSpan, secondText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = builder
            withEllipse = true
            needCut = true
        } else {
            if (needCut) {
                // getLineStart(max) is the character offset where the first line past the limit
                // begins, and every character from there on overflows. For example, with max 2, a
                // text length of 50 and line index 2 starting at 40, needCutNum is 10, and a
                // 30-character first text keeps its first 20 characters plus "...".
                val lineEnd = layout.getLineStart(max)
                needCutNum = text.length - lineEnd
                // If needCutNum is negative or longer than the first text, the first text is kept
                // whole.
                val cutText = if (firstText.length >= needCutNum && needCutNum >= 0)
                    "${firstText.substring(0, firstText.length - needCutNum)}${ELLIPSE}"
                else
                    firstText
                builder.clear()
                builder.clearSpans()
                mergedText = "${cutText}  $secondText"
                with(builder) {
                    append(mergedText)
                    setSpan(firstSizeSpan, 0, cutText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(firstColorSpan, 0, cutText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(secondSizeSpan, cutText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(secondColorSpan, cutText.length, mergedText!!.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                text = builder
                // With complete set, the onMeasure run started by requestLayout leaves the cut
                // text as it is.
                complete = true
                needCut = false
                requestLayout()
            }
        }
    }

    public override fun onDraw(canvas: Canvas?) {

        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 34919).isSupported) {
            return
        }

        if (TextUtils.isEmpty(secondText)) {
            complete = true
            super.onDraw(canvas)
            return
        }
        // Text that is already finished is drawn as is. More lines than max leads to cutting the
        // first text; otherwise wrapToNewLine decides whether the second text needs its own line.
        // Every branch draws the current text in this frame.
        if (complete) {
            super.onDraw(canvas)
        } else if (lineCount > max) {
            truncateWithEllipsis()
            super.onDraw(canvas)
        } else {
            wrapToNewLine()
            super.onDraw(canvas)
        }
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
