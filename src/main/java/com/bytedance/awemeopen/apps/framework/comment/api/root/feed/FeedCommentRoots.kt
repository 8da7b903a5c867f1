/*
 * Builds a CommentRoot for a feed, keyed by its group id with service id "0", or returns null when
 * the feed or its id is missing.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.root.feed

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.bizmodels.feed.Aweme

fun extractGroupId(aweme: Aweme?): String {
    return aweme?.getGroupId() ?: ""
}

fun createCommentRoot(aweme: Aweme?): CommentRoot<Aweme>? {
    val groupId = aweme?.let { extractGroupId(it) }
    if (groupId.isNullOrEmpty()) {
        return null
    }
    return CommentRoot<Aweme>(groupId, "0").also {
        it.data = aweme
        // aweme cannot be null here: a null aweme gives a null groupId, which has already returned
        // null.
        it.group = FeedCommentGroup(aweme!!)
    }
}
