/*
 * Gson model of a punishment reminder: whether punished and the ban type.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

class PunishInfo {

    @SerializedName("is_punish")
    val isPunish = false

    @SerializedName("ban_type")
    val banType = 0
}
