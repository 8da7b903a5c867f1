/*
 * Describes one comment image by its cropped and original image models. Because uploadProgress is
 * transient, Gson skips it, and Java deserialization leaves it at 0 rather than 100, since field
 * initializers do not run then.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class CommentImageStruct : Serializable {
    @SerializedName("crop_url")
    public var cropUrl: ImageModel2? = null

    @SerializedName("origin_url")
    public var originUrl: ImageModel2? = null

    // 初始化为100表示这个图片已传上去
    // 其他数字表示评论图片上传进度
    @Transient
    public var uploadProgress: Int = 100
}
