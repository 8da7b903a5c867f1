package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/** A risk warning the server attaches to an item: whether to show it, and its text. */
class RiskInfo {
    @SerializedName("warn")
    val showWarning: Boolean = false

    @SerializedName("content")
    val warningText: String? = null
}
