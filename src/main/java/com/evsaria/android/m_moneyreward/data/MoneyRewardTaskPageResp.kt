/*
 * Response envelope for the task page, shaped like the enable response but carrying a TaskPageData
 * payload.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MoneyRewardTaskPageResp : Serializable {
    @SerializedName("status_code")
    var statusCode: Int? = -1

    var message: String? = null

    @SerializedName("data")
    var data: TaskPageData? = null
}
