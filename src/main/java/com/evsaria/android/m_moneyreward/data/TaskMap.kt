/*
 * Groups the task page's tasks by JSON category. Each category is a nullable list of TaskDetail,
 * and a task_group string sits alongside them.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskMap : Serializable {
    // signin List<TaskDetail>  每日签到任务
    @SerializedName("signin")
    var signIn: List<TaskDetail>? = null

    // new_user_watch List<TaskDetail>  新手任务（看视频）
    @SerializedName("new_user_watch")
    var newWatch: List<TaskDetail>? = null

    // daily_watch List<TaskDetail>  每日任务（看视频）
    @SerializedName("daily_watch")
    var dailyWatch: List<TaskDetail>? = null

    // complete_info List<TaskDetail>  完善信息
    @SerializedName("complete_info")
    var completeInfo: List<TaskDetail>? = null

    // excitation_ad List<TaskDetail>  激励视频任务
    @SerializedName("excitation_ad")
    var excitationAd: List<TaskDetail>? = null

    /**
     * As with every list above, an absent key leaves this null rather than empty.
     */
    @SerializedName("task_group")
    var taskGroup: String? = null
}
