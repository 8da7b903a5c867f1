package com.bytedance.awemeopen.apps.framework.comment.util

import android.content.Context
import com.bytedance.awemeopen.bizmodels.comment.Comment2

/**
 * Text forms of a comment: the display text of a comment or reply (a reply to another reply is
 * shown as "回复 @name：text"), and the content type reported with the comment panel's events.
 */
object CommentTextFormatter {

    private val emojiPattern = Regex("\\[[^\\[\\]]+]")

    @JvmStatic
    @JvmOverloads
    fun format(comment: Comment2, showReplyUser: Boolean = true): String {
        val name = comment.replyToUsername
        return if (showReplyUser && comment.level == 2 && !name.isNullOrEmpty()) {
            "回复 @$name：${comment.text}"
        } else {
            comment.text
        }
    }

    /**
     * Content type of text being written: "at" when it mentions someone, "emoji" when it holds an
     * emoji code such as [微笑], "text" otherwise, null when there is no text.
     */
    @JvmStatic
    fun format(context: Context?, text: String?, textExtras: List<*>?): String? {
        if (text.isNullOrEmpty()) return null
        return when {
            !textExtras.isNullOrEmpty() -> "at"
            emojiPattern.containsMatchIn(text) -> "emoji"
            else -> "text"
        }
    }
}
