/*
 * Holds a button's text, icon image and action string as Gson reads them from a challenge's button
 * object.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

class ChallengeButton {
    @SerializedName("text")
    private var text: String? = null

    @SerializedName("icon")
    private var icon: ImageModel2? = null

    @SerializedName("action")
    private var action: String? = null
}
