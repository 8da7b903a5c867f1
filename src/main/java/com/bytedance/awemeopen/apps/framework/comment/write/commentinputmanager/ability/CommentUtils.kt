/*
 * Answers whether sending is blocked for a panel and context; the shown body returns false for
 * every input.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.commentinputmanager.ability

import android.content.Context
import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot

object CommentUtils {

    @JvmStatic
    fun isSendBlocked(provider: CommentRoot<*>?, context: Context): Boolean {
        return false
    }
}
