package com.evsaria.superb.feedui.widget

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import com.evsaria.superb.i_feedui_common.widget.EllipsizeTextView

/**
 * The text of a revealed immersive comment: an EllipsizeTextView that also knows the reply-count
 * picture at the end of its text and the gap before it, so that a cut text keeps the count after
 * its ellipsis.
 */
class ImmersiveRevealCommentEllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : EllipsizeTextView(context, attrs, defStyleAttr) {

    var replyCountSpan: Spannable? = null
        private set
    var replySplitPlaceSpan: Spannable? = null
        private set

    fun setReplySpans(replyCount: Spannable?, replySplitPlace: Spannable?) {
        replyCountSpan = replyCount
        replySplitPlaceSpan = replySplitPlace
        requestLayout()
    }
}
