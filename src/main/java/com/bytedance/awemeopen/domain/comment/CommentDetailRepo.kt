/*
 * Binds TypedRequestCallbacks to CommentListResponse and adds no members.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.bytedance.awemeopen.domain.base.TypedRequestCallbacks

class CommentDetailRepo : TypedRequestCallbacks<CommentListResponse>()
