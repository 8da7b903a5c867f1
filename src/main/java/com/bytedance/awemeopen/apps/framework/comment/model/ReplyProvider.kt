/*
 * Looks up the replies of a comment group by the group's index.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.bizmodels.comment.Comment2

interface ReplyProvider {
    fun getReplies(index: Int): List<Comment2>?
}
