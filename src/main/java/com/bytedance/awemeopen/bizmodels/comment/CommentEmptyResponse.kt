/*
 * Declares a BaseResponse subclass with no fields of its own, so it carries base fields only.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.BaseResponse

public class CommentEmptyResponse : BaseResponse()
