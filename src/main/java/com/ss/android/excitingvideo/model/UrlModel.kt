/*
 * Holds a uri and a url_list, both optional, mapped from JSON.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class UrlModel(
    @SerializedName("url_list")
    val urlList: List<String>? = null,
    @SerializedName("uri")
    val uri: String? = null
)
