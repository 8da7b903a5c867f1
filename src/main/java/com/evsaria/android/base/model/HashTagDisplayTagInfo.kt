/*
 * Holds a display tag's type, its read-only text and an optional image, taken from the
 * display_tag, text and image JSON keys.
 */
package com.evsaria.android.base.model

import com.google.gson.annotations.SerializedName

class HashTagDisplayTagInfo {
    @SerializedName("display_tag")
    var displayType: Int = 0
    @SerializedName("text")
    val text: String = ""
    @SerializedName("image")
    var image: ImageModel? = null
}
