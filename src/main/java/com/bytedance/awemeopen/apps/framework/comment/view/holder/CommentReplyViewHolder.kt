/*
 * Shows a reply row whose text is the comment's own text, passed through CommentTextFormatter with
 * showReplyUser set to false, after a trailing sticker placeholder is removed. The row uses simple
 * line breaking where the platform supports it, and it keeps an 18 dp lineHeight.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.text.Layout
import android.util.TypedValue
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.CommentListHost
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.util.CommentTextFormatter
import kotlin.jvm.JvmField
import kotlin.math.roundToInt

@SuppressLint("WrongConstant")
internal class CommentReplyViewHolder(itemView: View, callback: CommentListHost, pageParam: CommentPageParam) : BaseCommentViewHolder(itemView, callback, pageParam) {

    @JvmField
    var lineHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, Resources.getSystem().displayMetrics).roundToInt()

    init {
        // breakStrategy only exists from API 23 onward.
        if (Build.VERSION.SDK_INT >= 23) {
            textView.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
    }

    override fun getCommentText(): String {
        comment!!.apply {
            // The trimmed text is written back into the comment, so later reads see it trimmed;
            // null text becomes "".
            text = trimImageSuffix(text) ?: ""
            return CommentTextFormatter.format(this, showReplyUser = false)
        }
    }

    // Drops the trailing sticker placeholder when the comment carries a sticker
    private fun trimImageSuffix(text: String?): String? {
        // The suffix is kept when no sticker is attached.
        if (text != null && text.endsWith("[图片表情]")) {
            if (comment!!.sticker != null) {
                return text.substring(0, text.length - "[图片表情]".length)
            }
        }

        return text
    }
}
