/*
 * Single callback that hands over a CommentDetailResponse for a created comment.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse

interface CommentCreatedListener {
  fun onCommentCreated(data: CommentDetailResponse)
}
