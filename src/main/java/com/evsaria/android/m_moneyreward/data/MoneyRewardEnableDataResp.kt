/*
 * Response envelope for the enable switches. statusCode stays -1 when its key is absent, and the
 * payload sits in data.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MoneyRewardEnableDataResp : Serializable {
    @SerializedName("status_code")
    var statusCode: Int? = -1

    var message: String? = null

    @SerializedName("data")
    var data: MoneyRewardEnableData? = null
}
