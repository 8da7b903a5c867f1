/*
 * Binds ValueCallback2 to CommentDetailResponse, and CommentService.likeComment reports through
 * it.
 */
package com.bytedance.awemeopen.common.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2

interface CommentItemCallback : ValueCallback2<CommentDetailResponse>{
}
