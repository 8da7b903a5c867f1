/*
 * A Gson-mapped record with id, name, description, user count, collected flag, icon, activity info
 * and an extra string. When a key is missing, isCollected stays false and every other field stays
 * null. mvId reads "id" and welfareActivity reads "activity_info".
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MvModel : Serializable {

    @SerializedName("id")
    var mvId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("user_count")
    var userCount: Long? = null

    @SerializedName("is_collected")
    var isCollected: Boolean = false

    @SerializedName("icon_url")
    var iconUrl: ImageModel2? = null

    @SerializedName("activity_info")
    var welfareActivity: WelfareActivity? = null

    @SerializedName("extra")
    var extra: String? = null

}
