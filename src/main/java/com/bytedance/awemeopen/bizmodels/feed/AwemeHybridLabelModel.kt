/*
 * A Gson-mapped label holding background color, text, text color, an image and a link, each read
 * from its snake_case JSON key and each nullable.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AwemeHybridLabelModel(
    @SerializedName("background_color")
    var backgroundColor: String?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("text_color")
    var textColor: String?,
    @SerializedName("image")
    var imageUrl: ImageModel2?,
    @SerializedName("ref_url")
    var refUrl: String?
) : Serializable
