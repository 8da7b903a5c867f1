package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the viewer's authorization says about an item: the author's open id as seen by this app. */
class AuthorityStatus : Serializable {
    @SerializedName("open_id")
    var openId: String? = null
}
