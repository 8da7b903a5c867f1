/*
 * Holds an owner name and a room title read from JSON by Gson.
 */
package com.ss.android.excitingvideo.model

import com.google.gson.annotations.SerializedName

data class ExtraInfo(
        @SerializedName("owner_name") val ownerName: String? = null,
        @SerializedName("room_title") val roomTitle: String? = null
) {
}
