package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One address of an image (entries of an ImageModel's url_list). */
class ImageUrlModel @JvmOverloads constructor(
    @SerializedName("url")
    var url: String? = null
) : Serializable
