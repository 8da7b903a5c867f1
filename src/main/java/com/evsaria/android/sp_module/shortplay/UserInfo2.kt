/*
 * Holds a user's profile, filled from JSON by Gson through the SerializedName keys. Equality and
 * copy come from the data class.
 */
package com.evsaria.android.sp_module.shortplay

import com.google.gson.annotations.SerializedName

data class UserInfo2(
    @SerializedName("user_id") val userId: String,
    @SerializedName("nick_name") val nickName: String,
    @SerializedName("avatar_url") val avatarUrl: String,
    @SerializedName("login_type") private val loginType: Int,
    @SerializedName("teen_pw") val teenPw: String?,
    @SerializedName("user_type") val userType: Int
) {
    /**
     * Written by hand, so the label reads UserInfo and not the class name.
     */
    override fun toString(): String =
        "UserInfo(userId=$userId, nickName=$nickName, avatarUrl=$avatarUrl, loginType=$loginType, teenPw=$teenPw, userType=$userType)"

    companion object
}
