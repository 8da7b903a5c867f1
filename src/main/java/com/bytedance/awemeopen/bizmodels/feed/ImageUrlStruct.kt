/*
 * Gson model of an image: URL lists plus pixel height and width, with a toString that prints only
 * the lists that hold data.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class ImageUrlStruct {
    @SerializedName("uri")
    private var uri: String? = null

    @SerializedName("url_list")
    var urlList: List<String>? = null

    @SerializedName("download_url_list")
    private var downloadUrlList: List<String>? = null

    @SerializedName("height")
    var height = 0

    @SerializedName("width")
    var width = 0

    @SerializedName("mask_url_list")
    private val maskUrlList: List<String>? = null

    override fun toString(): String {
        val builder = StringBuilder()
        uri?.let { builder.append(", uri=").append(uri) }
        // A null list and an empty list are both left out of the text, and the same holds for the
        // other two lists.
        urlList?.let { if (it.isNotEmpty()) builder.append(", url_list=").append(urlList) }
        downloadUrlList?.let { if (it.isNotEmpty()) builder.append(", download_url_list=").append(downloadUrlList) }
        builder.append(", height=").append(height)
        builder.append(", width=").append(width)
        maskUrlList?.let { if (it.isNotEmpty()) builder.append(", mask_url_list=").append(maskUrlList) }

        // height and width are always appended, so the text always begins with ", "; replacing
        // those two characters opens the brace. Example: only height 10 and width 20 set gives
        // ImageUrlStruct{height=10, width=20}.
        return builder.replace(0, 2, "ImageUrlStruct{").append('}').toString()
    }
}
