/*
 * Abstract dependency for feed comments: subclasses must supply the scene type and may supply a
 * feed, from which getCommentRoot builds a root, and may react to a CommentDetailResponse in
 * onResult.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.param

import com.bytedance.awemeopen.apps.framework.comment.api.root.CommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.root.feed.createCommentRoot
import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme

abstract class FeedCommentParams {
    open fun getFeed(): Aweme? = null

    abstract fun getSceneType(): Int?

    open fun getCommentRoot(): CommentRoot<*>? {
        // The root is null when there is no feed, and also when createCommentRoot finds the feed
        // has no group id.
        if (getFeed() != null) {
            return createCommentRoot(getFeed())
        }
        return null
    }

    open fun onResult(mobParams: CommentMobParameters?, result: CommentDetailResponse) {

    }
}
