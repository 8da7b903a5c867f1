/*
 * Gson wrapper for the task_info_list array; the list stays null when the JSON omits it.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TaskInfoList : Serializable {
    @SerializedName("task_info_list")
    var taskInfoList: MutableList<CoinTaskBean>? = null
}
