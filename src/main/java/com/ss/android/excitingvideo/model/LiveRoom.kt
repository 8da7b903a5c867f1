/*
 * Gson model of a live room that counts as valid only when id is positive. When it is built in
 * Kotlin without the enter fields, they take the constants below.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class LiveRoom(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("owner_id")
    val ownerId: Long = 0L,
    @SerializedName("enter_from_merge")
    val enterFromMerge: String? = DEFAULT_ENTER_FROM_MERGE,
    @SerializedName("enter_method")
    val enterMethod: String? = DEFAULT_ENTER_METHOD
) {

    companion object {
        const val DEFAULT_ENTER_FROM_MERGE = "ad_link_goldtask"
        const val DEFAULT_ENTER_METHOD = "ad_incentive"
    }

    fun isValid() = id > 0
}
