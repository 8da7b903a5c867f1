/*
 * Binds ValueCallback2 to CommentListResponse, used by both loadComments and postComment.
 */
package com.bytedance.awemeopen.common.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2

interface CommentPageCallback : ValueCallback2<CommentListResponse> {
}
