/*
 * Shows a profile signature in a text view, shortens long text to a line limit with an appended
 * expand label, and turns tag ranges from TextExtraStruct into clickable colored spans.
 * setSignatureText stores the text and extras and builds a spannable whose whole body reports fold
 * clicks. On the next layout pass, applyFoldingLines measures the lines and swaps in a shortened
 * copy with clipped extras. Tapping the label runs expandText, which restores the full text
 * without a line limit. The flags expandClicked, lineFoldEnabled, expanded and mobShow are shared
 * by these paths, and setSignatureText resets them whenever the signature changes.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.utils.FastClickUtils
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct
import kotlin.math.max

class ProfileSignatureView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DmtTextView(
    context,
    attrs,
    defStyleAttr
) {

    // Receives fold clicks, expand clicks and the fold-state report, which dispatchFoldState sends
    // only once until mobShow is cleared.
    private var listener: FoldStateListener? = null

    // Set only by expandText. It is cleared by a new signature or by isOptimizerEnabled, and while
    // it is true setSignatureText keeps the full text.
    private var expandClicked = false
    // Becomes true after the layout pass in applyFoldingLines has handled the current signature,
    // so that measurement is not repeated.
    private var lineFoldEnabled = false
    // True while the shown text is a shortened copy ending in the expand label, and false while
    // the full text is shown.
    private var expanded = false
    private var signatureText: String? = null
    private var textExtraList: List<TextExtraStruct>? = null
    private val defaultFoldingLines = 4
    // A negative value means not yet measured. Once measured with the view's paint, the width is
    // kept and reused for every later signature.
    private var moreBtnWidth = -1f
    // Read from resources on first access, then cached by the lazy delegate below.
    private val moreBtnTextLazy = lazy { "...  " + resources.getString(R.string.aos_user_signature_expand) + "  " }
    private val moreBtnText by moreBtnTextLazy
    // Holds the builder that setTextExtraList wrote last. It persists across calls and is checked
    // at the start of the next call.
    private var spannableText: SpannableStringBuilder? = null
    // Set only by extras of type 0 or 1. Extras of any other type reuse whatever color an earlier
    // extra left here, which starts at 0.
    private var linkColor: Int = 0

    // 签名折叠、展开的状态变化埋点防止重复先默认false
    private var mobShow = false

    // Negative values become 4, while 0 selects the first-four-characters brief in
    // applyFoldingLines. The value is read during setSignatureText, so assign it before that call.
    var foldingToLine: Int = defaultFoldingLines
        set(value) {
            field = if (value < 0) defaultFoldingLines else value
        }

    // Each ExtraTextSpan captures this value when it is built, so changing it later does not reach
    // spans already in the text.
    var mOnSpanClickListener: OnSpanClickListener? = null

    fun setListener(listener: FoldStateListener) {
        this.listener = listener
    }

    // Passing false lets the next dispatchFoldState call reach the listener again.
    fun setMobShow(isMob: Boolean) {
        mobShow = isMob
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    init {
        // Hides the background that pressing a clickable span would otherwise paint.
        highlightColor = Color.TRANSPARENT
    }

    fun setSignature(@StringRes strRes: Int) {
        val str = context.getString(strRes)
        setSignatureText(str)
    }

    fun setSignatureText(
        signature: String?,
        textExtraStructList: List<TextExtraStruct> = emptyList()
    ) {

        // Removes any click listener set earlier, so taps are handled only through the spans built
        // below.
        setOnClickListener(null)

        // The comparison is by content and treats two nulls as equal. Only a changed signature
        // rebuilds the text and clears the flags.
        if (!TextUtils.equals(signature, signatureText)) {
            mobShow = false // 设置不同的签名需要将状态埋点重置
            // A new signature is measured and folded again, even after the previous one was
            // expanded, so the state reported is its own.
            expandClicked = false
            lineFoldEnabled = false
            expanded = false
            this.signatureText = signature
            this.textExtraList = textExtraStructList

            // The movement method is installed before the spannable is set, so the span taps are
            // routed through it.
            movementMethod = LinkSpanMovementMethod.getInstance()
            text = buildClickableSpannable(signature, false)
            // Extras are applied to the unshortened text, so their indexes refer to the full
            // signature.
            setTextExtraList(textExtraStructList)
        }

        // After the user has expanded, a repeated call with the same signature keeps the full text
        // and does not fold it again.
        if (expandClicked) {
            dispatchFoldState(false)
        } else if (foldingToLine < 0) {
            expanded = false
            dispatchFoldState(false)
        } else {
            // Folding is measured once per signature. Later calls with the same signature only
            // report the current state.
            if (!lineFoldEnabled) {
                // Line counts and widths only exist after layout, so the folding check is deferred
                // to a global layout callback.
                applyFoldingLines(foldingToLine)
            } else {
                dispatchFoldState(isExpanded())
            }
        }
    }

    // Restores the initial folding state with a four-line limit. Clearing signatureText makes the
    // next non-null signature count as new, while textExtraList is kept.
    fun isOptimizerEnabled() {
        this.mobShow = false
        this.expandClicked = false
        this.lineFoldEnabled = false
        this.expanded = false
        this.signatureText = null
        this.foldingToLine = defaultFoldingLines
        maxLines = 4
    }

    fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun dispatchFoldClick(view: View) {
        listener?.onFoldClick(view)
    }

    // Rebuilds the full signature with no expand label and lifts the line limit, then applies the
    // stored extras again at their original indexes.
    private fun runDrawCheck() {
        expanded = false
        movementMethod = LinkSpanMovementMethod.getInstance()
        text = buildClickableSpannable(signatureText, false)
        maxLines = Int.MAX_VALUE

        textExtraList?.let {
            setTextExtraList(it)
        }
    }

    // Runs when the expand label is tapped; the tapped widget is passed on to onExpandClick.
    private fun expandText(view: View) {
        runDrawCheck()
        // This flag stops later setSignatureText calls with the same signature from folding the
        // text again.
        expandClicked = true
        listener?.onExpandClick(view)
    }

    // Waits for a layout that has a Layout object, then picks one case: a 4-character brief for a
    // limit of 0, a shortened text when there are more lines than the limit, or no change. Each
    // shortened text gets the label appended and its extras clipped.
    private fun applyFoldingLines(foldingToLine: Int) {
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // layout 尚未生成时跳过
                if (layout == null) {
                    return
                }
                // Removed before the text changes below, because those changes cause another
                // layout that would otherwise run this code again.
                viewTreeObserver?.removeOnGlobalLayoutListener(this)

                val lineCount = lineCount

                if (moreBtnWidth < 0) {
                    moreBtnWidth = Layout.getDesiredWidth(moreBtnText, paint) // moreBtn占用的宽度
                }
                when {
                    foldingToLine < 0 -> {
                        expanded = false
                        dispatchFoldState(false)
                    }
                    // Example: a first line "Hello world\n" ends at 12. The trailing newline makes
                    // it 11, which is more than 4, so the brief becomes "Hell".
                    foldingToLine == 0 && lineCount > 0 -> {
                        var endIndexOfFirstLine = layout.getLineEnd(0)
                        val firstLineText = text.subSequence(0, endIndexOfFirstLine)
                        if (firstLineText.endsWith("\n")) {
                            endIndexOfFirstLine--
                        }
                        if (endIndexOfFirstLine <= 4) {
                            expanded = false
                            dispatchFoldState(false)
                        } else {
                            // The brief is a plain String, so buildClickableSpannable copies it
                            // into a new builder that has no spans yet.
                            val brief = firstLineText.subSequence(0, 4).toString()

                            movementMethod = LinkSpanMovementMethod.getInstance()
                            text = buildClickableSpannable(brief, true)
                            this@ProfileSignatureView.textExtraList?.let {
                                // Extras that start at index 4 or later are dropped, and the rest
                                // are cut at 4. For example, 2..9 becomes 2..4, and the original
                                // struct is left unchanged.
                                setTextExtraList(it.filter { extra -> extra.start < 4 }.map { extra ->
                                    if (extra.end <= 4) extra else TextExtraStruct().also { clipped ->
                                        clipped.start = extra.start
                                        clipped.end = 4
                                        clipped.hashTagName = extra.hashTagName
                                        clipped.type = extra.type
                                    }
                                })
                            }
                            expanded = true
                            dispatchFoldState(true)
                        }
                    }
                    lineCount > foldingToLine -> {
                        // This is the character end of the last line that is allowed to stay, and
                        // it indexes into the current text.
                        var endIndexOfLastLine = layout.getLineEnd(foldingToLine - 1)
                        val briefText = text.subSequence(0, endIndexOfLastLine)
                        var suffixSpaceChars = 0 // 最后一行为了给more按钮留出空间而去掉的字符数

                        // When the label is at least as wide as the whole layout, the listener
                        // registers itself again and the view's width grows by the label width. A
                        // later layout pass can then run this check again.
                        if (moreBtnWidth >= layout.width) {
                            // 极端情况下，more按钮所在行只能再容纳more按钮
                            viewTreeObserver?.addOnGlobalLayoutListener(this)
                            layoutParams.width =
                                (layout.width + moreBtnWidth).toInt()
                            invalidate()
                        } else {
                            when {
                                // Example: width 1000, last line right edge 900 and label 200 give
                                // remainWidth 100. Characters are removed from the end until the
                                // removed tail measures at least 100px.
                                moreBtnWidth + layout.getLineRight(foldingToLine - 1) > layout.width -> {
                                    // more按钮之后需要保留的x位数的所占宽度
                                    val remainWidth =
                                        moreBtnWidth + layout.getLineRight(foldingToLine - 1) - layout.width
                                    // more按钮之前，从右往左第一个>=remainWidth的子字符串
                                    while (endIndexOfLastLine - suffixSpaceChars >= 0 &&
                                        Layout.getDesiredWidth(
                                            text.subSequence(
                                                endIndexOfLastLine - suffixSpaceChars,
                                                endIndexOfLastLine
                                            ),
                                            paint
                                        ) < remainWidth
                                    ) {
                                        suffixSpaceChars++
                                    }
                                }
                                // A line ending in a newline drops only that newline, so the label
                                // stays on the same line.
                                briefText.endsWith("\n") -> {
                                    suffixSpaceChars++
                                }
                                else -> {
                                    // Do nothing.
                                }
                            }
                        }
                        endIndexOfLastLine -= suffixSpaceChars

                        // Clamped at 0 so that trimming the whole line cannot produce a negative
                        // end.
                        val brief =
                            briefText.subSequence(0, max(0, endIndexOfLastLine)).toString()

                        movementMethod = LinkSpanMovementMethod.getInstance()
                        text = buildClickableSpannable(brief, true)

                        // Tag spans starting at or after this index are dropped, and a span
                        // crossing it is cut to end here. For example, with an end index of 50 the
                        // index is 50, so a span 45..60 becomes 45..50.
                        val foldLineIndex = max(0, endIndexOfLastLine)
                        textExtraList?.let {
                            val extraList = mutableListOf<TextExtraStruct>()
                            for (value in it) {
                                val s = value.start
                                val e = value.end
                                if (s >= foldLineIndex) {
                                    continue
                                }
                                // A span ending exactly at the index is also copied, keeping the
                                // same end value.
                                if (s < foldLineIndex && e >= foldLineIndex) {
                                    val textExtraStruct = TextExtraStruct()
                                    textExtraStruct.start = s
                                    textExtraStruct.end = foldLineIndex
                                    textExtraStruct.hashTagName = value.hashTagName
                                    textExtraStruct.type = value.type
                                    extraList.add(textExtraStruct)
                                } else {
                                    extraList.add(value)
                                }
                            }
                            setTextExtraList(extraList)
                        }
                        expanded = true
                        dispatchFoldState(true)
                    }
                    else -> {
                        dispatchFoldState(false)
                    }
                }
                // Not reached when the layout is null, because of the early return above. Every
                // case that is reached marks this signature as measured.
                lineFoldEnabled = true
            }
        })
    }

    // Returns an empty builder for null or empty input. Otherwise the whole signature reports a
    // fold click, and with isFolding the label is appended with its own span that expands the
    // text.
    private fun buildClickableSpannable(
        signature: CharSequence?,
        isFolding: Boolean
    ): SpannableStringBuilder {
        if (signature == null || signature.isEmpty()) {
            return SpannableStringBuilder("")
        }

        // The callback ignores the clicked widget and passes the view itself to dispatchFoldClick.
        val clickSpan = TextStyleClickableSpan(
            ToastUtils.spToPx(context, 14f), ContextCompat.getColor(
                context,
                R.color.aos_text_primary
            )
        ) { dispatchFoldClick(this) }

        val foldingSpan = TextStyleClickableSpan(
            ToastUtils.spToPx(context, 14f),
            ContextCompat.getColor(context, R.color.aos_text_tertiary)
        ) { expandText(it) }

        // An existing builder is reused in place and keeps its spans. Any other CharSequence is
        // copied into a new builder.
        val ssb: SpannableStringBuilder = signature as? SpannableStringBuilder
            ?: SpannableStringBuilder(signature)

        // The end is the signature length before the label is appended, so this span never covers
        // the label.
        ssb.setSpan(clickSpan, 0, signature.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        if (isFolding) {
            ssb.append(moreBtnText)
            ssb.setSpan(
                foldingSpan,
                signature.length,
                signature.length + moreBtnText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Only the signature range is scanned, so the label's span is not included.
        val clickableSpans = ssb.getSpans(0, signature.length, BaseClickableSpan::class.java)
        clickableSpans.forEach {
            // 用当前的paint更新span的绘制状态
            it.updateDrawState(paint)
        }

        return ssb
    }

    private fun dispatchFoldState(expanded: Boolean) {
        // Only the first call after mobShow was cleared reaches the listener, and later calls are
        // dropped until a reset.
        if (!mobShow) {
            listener?.onFoldStateChanged(expanded)
            mobShow = true
        }
    }

    abstract inner class BaseClickableSpan : ClickableSpan()

    // Draws one extra range in its own color and forwards taps with its TextExtraStruct.
    inner class ExtraTextSpan() : BaseClickableSpan() {
        private var clickListener: OnSpanClickListener? = null
        private var textExtra: TextExtraStruct? = null
        private var color: Int = 0

        constructor(
            clickListener: OnSpanClickListener?,
            textExtra: TextExtraStruct,
            color: Int
        ) : this() {
            this.clickListener = clickListener
            this.textExtra = textExtra
            this.color = color
            // Inside this inner class, paint resolves to the enclosing view's TextPaint.
            paint.color = color
        }

        override fun onClick(widget: View) {
            // Taps that FastClickUtils reports as fast are dropped.
            if (FastClickUtils.isFastClick(widget)) {
                return
            }
            textExtra?.let {
                clickListener?.onSpanClick(widget, it)
            }
        }

        /**
         * Super is not called, so ClickableSpan's default link color and underline are not
         * applied. The view's text size and this span's color are used instead.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.textSize = textSize
            ds.color = color
        }
    }

    private fun setTextExtraList(structList: List<TextExtraStruct>) {
        if (structList.isEmpty()) {
            return
        }
        // The current text is reused when it is already a builder, and copied otherwise.
        val ssb: SpannableStringBuilder = text as? SpannableStringBuilder
            ?: SpannableStringBuilder(text)
        // The check looks at the builder from the previous call, not the current text. While that
        // builder is still null, toString() gives "null", which is not empty.
        if (TextUtils.isEmpty(spannableText.toString())) {
            return
        }
        val maxLength = ssb.length
        for (textExtraStruct in structList) {
            // Ranges that are reversed, start past the end, or end before 0 are skipped. The rest
            // are clamped; for example, with length 10, -3..15 becomes 0..10.
            if (textExtraStruct.start > textExtraStruct.end ||
                textExtraStruct.start > maxLength ||
                textExtraStruct.end < 0
            ) {
                continue
            }
            val start = if (textExtraStruct.start < 0) 0 else textExtraStruct.start
            val end = if (textExtraStruct.end > maxLength) maxLength else textExtraStruct.end

            if (end <= start) {
                continue
            }

            if (textExtraStruct.type == 0 || textExtraStruct.type == 1) {
                linkColor = resources.getColor(R.color.aos_link3)
            }
            ssb.setSpan(
                ExtraTextSpan(
                    mOnSpanClickListener,
                    textExtraStruct,
                    linkColor
                ),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Setting the text again makes the view show the new spans.
        spannableText = ssb
        text = spannableText
    }

    interface OnSpanClickListener {
        fun onSpanClick(view: View, textExtra: TextExtraStruct)
    }
}
