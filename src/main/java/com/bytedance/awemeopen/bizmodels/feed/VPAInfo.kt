/*
 * A Gson-mapped pair holding an opt-out button flag and an info bar type, defaulting to false and
 * 0.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VPAInfo(
    @field:SerializedName("show_opt_out_button") val showOptOut: Boolean = false,
    @field:SerializedName("show_info_bar_type") val infoBarType: Int = 0,
) : Serializable
