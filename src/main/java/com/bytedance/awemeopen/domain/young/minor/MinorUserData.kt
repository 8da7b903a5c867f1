/*
 * Gson-mapped holder for the user_data object, nested as the data of MinorUserDataResponse.
 */
package com.bytedance.awemeopen.domain.young.minor

import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.annotations.SerializedName

class MinorUserData {
    @SerializedName("user_data")
    val userData: User? = null
}
