package com.evsaria.android.m_mine.bean

import com.evsaria.android.base.model.ImageModel
import com.google.gson.annotations.SerializedName

/**
 * One entrance of the Mine tab: from the check-in answer's "profile_entrances", or built by the tab
 * itself (feedback, settings, privacy). type: 3 creator center (red dot), 4 original privilege,
 * 6 lab center, 7/8 live, 9 wallet; the built-in ones use Int.MIN_VALUE and up.
 */
class MyTabItem {
    @SerializedName("name")
    var tabName: String? = null

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("schema")
    var tabSchema: String? = null

    /** Extra event params, a JSON text. */
    @SerializedName("event_params")
    var eventParams: String? = null

    @SerializedName("icon")
    var icon: ImageModel? = null

    /** The running activities of this entrance; a red dot shows until the user has seen them. */
    @SerializedName("activity_ids")
    var activityIds: List<Long> = emptyList()

    @SerializedName("activity_info")
    var activityInfo: ActivityInfo? = null

    /** Type-specific data, a JSON text (e.g. the original-privilege info). */
    @SerializedName("extra")
    var extra: String? = null

    /** Whether the entrance has an activity whose red dot shows once. */
    fun hasReadOnceInActivity(): Boolean = activityIds.isNotEmpty() || activityInfo?.text?.isNotEmpty() == true

    class ActivityInfo {
        @SerializedName("text")
        var text: String? = null
    }
}
