/*
 * Binds TypedRequestCallbacks to CommentEmptyResponse and adds no members.
 */
package com.bytedance.awemeopen.domain.comment

import com.bytedance.awemeopen.bizmodels.comment.CommentEmptyResponse
import com.bytedance.awemeopen.domain.base.TypedRequestCallbacks

class CommentListRepo : TypedRequestCallbacks<CommentEmptyResponse>()
