/*
 * Gson model pairing a keyword string with a url string, both nullable.
 */
package com.bytedance.awemeopen.bizmodels.feed.anchor

import com.google.gson.annotations.SerializedName

class ShopLink {
    @SerializedName("keyword")
    private val keyword: String? = null

    @SerializedName("url")
    private val url: String? = null
}
