/*
 * Gson model in which only rawData has a key annotation, so parsedData maps under its own field
 * name.
 */
package com.bytedance.awemeopen.bizmodels.feed.rawdata

import com.google.gson.annotations.SerializedName

class RawData {
    @SerializedName("rawdata")
    var rawData: String? = null
    var parsedData: String? = null
}
