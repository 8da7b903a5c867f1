/*
 * Reward type and amount of a finished task. When the keys are missing, the amount stays 0 and the
 * type stays an empty string.
 */
package com.evsaria.android.m_integral.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskFinishReward : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName(value = "reward_type")
    var rewardType: String = ""
    set(value) {
        // Skips the assignment when PatchProxy reports isSupported. Gson does not go through this
        // setter.
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14638).isSupported) {
            return
        }
        field = value
    }

    @SerializedName(value = "reward_amount")
    var rewardAmount: Int = 0
}
