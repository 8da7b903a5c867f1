/*
 * Gson root for dynamic ad templates: a list of meta entries, each pairing a style with named
 * components.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DynamicAd : Serializable {
    @SerializedName("meta")
    var meta: ArrayList<DynamicMeta>? = null
}
