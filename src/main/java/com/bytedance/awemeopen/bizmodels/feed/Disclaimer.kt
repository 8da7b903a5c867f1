/*
 * Holds a disclaimer title and content from JSON; the content passes through ReplaceLineEndAdapter
 * when parsed.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class Disclaimer {
    @SerializedName("title")
    private var title: String? = null

    @JsonAdapter(
        ReplaceLineEndAdapter::class
    )
    @SerializedName("content")
    private var content: String? = null
}
