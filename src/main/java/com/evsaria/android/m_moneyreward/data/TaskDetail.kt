/*
 * Gson-mapped record of one task. It holds progress counts, status codes, display texts and flags,
 * nested exciting-ad and duration options, and its reward list. Fields without @SerializedName,
 * such as total_times or rit, bind to JSON keys of exactly the same name.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskDetail : Serializable {
    var sort: Int? = null

    var desc: String? = null

    var title_second: String? = null

    /**
     * total_times and complete_times are nullable, so callers must handle a missing key before
     * comparing them.
     */
    var total_times: Int? = null

    var complete_times: Int? = null

    var name: String? = null

    /**
     * The server status comes from task_status. It is separate from the local, non-null taskStatus
     * field below, which starts at 0.
     */
    @SerializedName("task_status")
    var taskCompleteStatus: Int? = null

    @SerializedName("has_today_can_finish")
    var todayCanFinish: Int? = null

    var action_desc: String? = null

    var rit: Long? = null

    @SerializedName("is_completed")
    var isCompleted: Boolean? = null

    @SerializedName("signin_popup_feed")
    var signinPopupFeed: Boolean? = null

    @SerializedName("is_newuser")
    var isNewUser: Boolean? = null

    @SerializedName("is_newuser_first_period")
    var isNewUserFirstPeriod: Boolean? = null

    @SerializedName("watch_excitation_ad")
    var excitingAdTask: ExcitingAdTask? = null

    @SerializedName("activity_time")
    var activityTime: Int? = null

    @SerializedName("duration_task_extra")
    var durationTaskExtra: DurationTaskExtra? = null

    @SerializedName("task_key")
    var taskKay : String? =null

    // local value
    @SerializedName("____local_profix_refused_task")
    var taskStatus: Int = 0

    /**
     * Each entry pairs an amount with a type; an absent key leaves the whole list null.
     */
    var rewards: List<Reward>? = null
}
