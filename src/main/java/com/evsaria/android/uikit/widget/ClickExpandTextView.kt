package com.evsaria.android.uikit.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A feed cell's text: folded to the line limit (ending in "…") until expanded. The minimum keeps
 * the cell's height steady while the maximum folds long texts.
 */
open class ClickExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        ellipsize = TextUtils.TruncateAt.END
    }

    /** Shows at least min and at most max lines (0 or less: no limit on that side). */
    fun setLineLimit(min: Int, max: Int) {
        minLines = if (min > 0) min else 0
        maxLines = if (max > 0) max else Int.MAX_VALUE
    }

    /** Unfolds the whole text. */
    fun expand() {
        maxLines = Int.MAX_VALUE
    }

    /** Asked when a folded text is tapped: true unfolds it in place. */
    interface ExpandListener {
        fun onExpandClick(): Boolean
    }

    private var expandListener: ExpandListener? = null

    /** The hint a folded text ends with ("全文", "展开"), read out as the view's description while folded. */
    var expandText: String? = null
        @JvmName("updateExpandText") private set

    fun setExpandText(text: String?) {
        expandText = text
    }

    fun setExpandListener(listener: ExpandListener?) {
        expandListener = listener
    }

    /** Whether the last layout cut the text (it ends in "…"). */
    fun isFolded(): Boolean {
        val layout = layout ?: return false
        val lines = layout.lineCount
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0
    }

    override fun performClick(): Boolean {
        val listener = expandListener
        if (listener != null && isFolded()) {
            if (listener.onExpandClick()) expand()
            return true
        }
        return super.performClick()
    }
}
