/*
 * Gson-mapped serializable coin task: URL, name, key, reward, completion and push flags, and raw
 * extra text.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CoinTaskBean : Serializable {
    @SerializedName("task_url")
    var taskUrl: String? = ""

    @SerializedName("name")
    var taskName: String = ""

    @SerializedName("extra")
    var extra: String? = null

    @SerializedName("task_key")
    var taskKey = ""

    @SerializedName("reward")
    var reward: Reward? = null

    /**
     * Gson fills coinExtra only when the JSON holds this exact unusual key name.
     */
    @SerializedName(value = "____local_parsed_extra")
    var coinExtra: CoinExtra? = null

    @SerializedName(value = "is_completed")
    var isCompleted = false

    @SerializedName("task_push")
    var taskFinishShowPush: Boolean? = false
}
