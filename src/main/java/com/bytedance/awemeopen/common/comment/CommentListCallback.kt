/*
 * Binds ValueCallback2 to CommentEmptyResponse, which is what loadCommentReplies delivers.
 */
package com.bytedance.awemeopen.common.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentEmptyResponse
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2

interface CommentListCallback : ValueCallback2<CommentEmptyResponse> {
}
