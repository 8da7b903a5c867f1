/*
 * Gson-mapped feature switches. Both fields keep their false default when the JSON omits the key.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MoneyRewardEnableData : Serializable {
    @SerializedName("is_enable")
    var isEnable: Boolean? = false

    @SerializedName("is_enable_signin_interface")
    var signinInterface: Boolean? = false
}
