package com.evsaria.android.privacy

import com.google.gson.annotations.SerializedName

/** The agreement popup the server asks to show (bds/agreement/popups/): its texts and the agreement's link. */
class UgFlag(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("link_url")
    val linkUrl: String? = null
)
