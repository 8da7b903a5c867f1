package com.evsaria.android.privacy

import com.google.gson.annotations.SerializedName

/** Whether the user signed the agreement (bds/agreement/sign/). */
class UgAgree(
    @SerializedName("is_agree")
    val isAgree: Boolean = false
)
