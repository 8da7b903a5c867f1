/*
 * Declares one shared BaseResponse singleton that adds no fields of its own.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

public object CommentDefault : BaseResponse() {
}
