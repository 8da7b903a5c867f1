/*
 * Describes one money task as parsed by Gson. Unannotated fields such as video_rewards and
 * task_url use their own names as JSON keys, while taskKey, taskStatus and
 * watchVideoFirstInsertPosition are renamed.
 */
package com.evsaria.android.m_integral.data

import com.google.gson.annotations.SerializedName
import com.evsaria.android.i_integral.data.MoneyExcitingVideoReward
import java.io.Serializable

/**
 * 任务状态 0 可用
 */
class MoneyTaskDetailData : Serializable {
    @SerializedName("task_key")
    var taskKey: String? = null

    var name: String? = null

    var sort: Int? = null

    var desc: String? = null

    var rewards: List<Reward>? = null

    var video_rewards: List<MoneyExcitingVideoReward>? = null

    var action_desc: String? = null

    var task_url: String? = null
    @SerializedName(value = "____local_profix_refused_task")
    var taskStatus: Int = 0

    var complete_times: Int? = null

    var total_times: Int? = null

    var is_completed: Boolean? = null

    @SerializedName(value = "card_position")
    var watchVideoFirstInsertPosition: Int? = null

    /**
     * True only for status 0, which is also the value when the key is absent.
     */
    val isTaskAvailable: Boolean
        get() {
            return taskStatus == 0
        }
}
