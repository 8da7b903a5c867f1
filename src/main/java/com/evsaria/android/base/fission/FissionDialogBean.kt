package com.evsaria.android.base.fission

import com.google.gson.annotations.SerializedName

/**
 * The invite dialog the server gives for a clipboard invite token (bds/city_fission/invite_dialog/):
 * who invited (userId, so one's own token is ignored) and the token it answers.
 */
class FissionDialogBean {
    @SerializedName("user_id")
    var userId: Long = 0L

    @SerializedName("token")
    var token: String? = null
}
