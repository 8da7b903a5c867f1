/*
 * Payload of the task-page response: a stay time, the sub-entrance routes and the categorized task
 * map.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskPageData : Serializable {
    @SerializedName("stay_time")
    var stayTime: Int? = null

    // 路由和其他
    @SerializedName("sub_entrance")
    var subEntrance: List<TaskSubEntrance>? = null

    // 任务map
    @SerializedName("task_map")
    var taskMap: TaskMap? = null
}
