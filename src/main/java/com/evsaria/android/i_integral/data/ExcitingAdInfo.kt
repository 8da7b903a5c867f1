/*
 * Gson-mapped ad view progress counts.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExcitingAdInfo : Serializable {
    @SerializedName("complete_times")
    var completeTimes: Int? = 0

    /**
     * Starts as completeTimes, which is still 0 here, until JSON supplies total_times.
     */
    @SerializedName("total_times")
    var totalTimes: Int? = completeTimes
}
