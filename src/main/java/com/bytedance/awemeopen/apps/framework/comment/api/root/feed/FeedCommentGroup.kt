/*
 * Comment group whose source data is a feed Aweme, handed straight to CommentGroup.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.root.feed

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentGroup
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class FeedCommentGroup(
    private val feed: Aweme,
): CommentGroup<Aweme>(feed) {

}
