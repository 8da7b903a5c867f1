/*
 * Text, jump schema and task key for the profile's coin-task entrance, each nullable and left null
 * when its key is absent.
 */
package com.evsaria.android.m_integral.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProfileSubTaskEntrance : Serializable {
    // 金币任务入口文案
    @SerializedName(value = "content")
    var content: String? = null
    // 任务入口 Schema 跳转
    @SerializedName(value = "schema")
    var schema: String? = null
    // 任务 Key
    @SerializedName(value = "task_key")
    var taskKey: String? = null
}
