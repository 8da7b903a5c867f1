package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/** The welfare (reward) activity a music video carries (activity_info). */
class WelfareActivity {
    @SerializedName("activity_id")
    var activityId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("schema")
    var schema: String? = null
}
