/*
 * Binds the shared request callbacks to the detail response that posting a comment delivers.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.domain.base.TypedRequestCallbacks

class CommentPostCallback : TypedRequestCallbacks<CommentDetailResponse>()
