/*
 * Wraps the reward returned for a finished task under the reward key.
 */
package com.evsaria.android.m_integral.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskFinishResponse : Serializable {
    @SerializedName(value = "reward")
    var reward: TaskFinishReward? = null
}
