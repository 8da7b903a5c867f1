/*
 * One dynamic ad entry: a style plus a map of components keyed by string; both stay null when
 * absent from the JSON.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DynamicMeta : Serializable {
    @SerializedName("style")
    var style: DynamicStyle? = null
    @SerializedName("components")
    var components: HashMap<String, DynamicComponent>? = null
}
