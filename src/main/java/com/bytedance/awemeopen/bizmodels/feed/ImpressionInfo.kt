/*
 * Gson model with one string read from the impr_id key.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

class ImpressionInfo {
    @SerializedName("impr_id")
    var imprId: String? = null
}
