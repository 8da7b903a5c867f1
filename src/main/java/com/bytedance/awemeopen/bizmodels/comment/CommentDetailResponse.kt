/*
 * Wraps a CommentDetailData under the data key. Outside code may read it but not set it, and it is
 * null when the key is absent.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

public class CommentDetailResponse : BaseResponse() {
    @SerializedName("data")
    public var data: CommentDetailData? = null
        private set
}
