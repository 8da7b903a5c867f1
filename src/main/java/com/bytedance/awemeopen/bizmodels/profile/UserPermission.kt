/*
 * One permission entry parsed by Gson; User indexes a list of these by key, storing a null key
 * under the empty string.
 */
package com.bytedance.awemeopen.bizmodels.profile

import com.google.gson.annotations.SerializedName

class UserPermission {
    @SerializedName("key")
    val key: String? = null

    @SerializedName("value")
    val value: String? = null

    @SerializedName("toast_message")
    private val toastMessage: String? = null

    @SerializedName("toast_url")
    private val toastUrl: String? = null

    @SerializedName("verify_num")
    private val verifyNum = 0
}
