package com.evsaria.superb.i_feedui_common.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose text, when it runs past maxLines, ends with a given ellipsis (for example "..."
 * followed by an icon span) instead of the platform's plain "…". The full text is kept, and the
 * cut is made after layout from the lines that fit.
 */
open class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var ellipsizeString: CharSequence = "..."
    private var fullText: CharSequence? = null
    private var cutEnd = -1
    private var cutting = false
    private var enableShowEmoji = true
    private var enableShowMeMe = true

    fun setEllipsizeString(ellipsis: CharSequence) {
        ellipsizeString = ellipsis
        requestLayout()
    }

    /** Whether emoji in the text are drawn as pictures; the built-in emoji are Unicode text here. */
    fun setEnableShowEmoji(enable: Boolean) {
        enableShowEmoji = enable
    }

    /** Whether meme (sticker) codes in the text are drawn as pictures. */
    fun setEnableShowMeMe(enable: Boolean) {
        enableShowMeMe = enable
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!cutting) {
            fullText = text
            cutEnd = -1
        }
        super.setText(text, type)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val text = fullText ?: return
        val layout = layout ?: return
        if (maxLines <= 0 || layout.lineCount <= maxLines) return
        val lastLine = maxLines - 1
        val lineStart = layout.getLineStart(lastLine)
        var end = minOf(layout.getLineEnd(lastLine), text.length)
        val width = layout.width.toFloat()
        val ellipsisWidth = paint.measureText(ellipsizeString, 0, ellipsizeString.length)
        // Drop characters from the last shown line until it and the ellipsis fit the width.
        while (end > lineStart && paint.measureText(text, lineStart, end) + ellipsisWidth > width) {
            end--
        }
        if (end == cutEnd) return
        cutEnd = end
        cutting = true
        try {
            super.setText(SpannableStringBuilder(text.subSequence(0, end)).append(ellipsizeString), BufferType.SPANNABLE)
        } finally {
            cutting = false
        }
    }
}
