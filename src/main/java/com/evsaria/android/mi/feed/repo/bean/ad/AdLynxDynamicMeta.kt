/*
 * Gson-mapped Lynx dynamic metadata: a map of named DynamicComponent entries plus a DynamicStyle,
 * both null when absent from the JSON.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.HashMap

class AdLynxDynamicMeta : Serializable {
    @SerializedName("components")
    var components: HashMap<String, DynamicComponent>? = null

    @SerializedName("style")
    var style: DynamicStyle? = null
}
