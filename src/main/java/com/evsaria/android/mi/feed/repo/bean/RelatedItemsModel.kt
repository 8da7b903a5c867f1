/*
 * Wraps the "items" array of RelatedViewData; it is null, not empty, when the key is missing.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RelatedItemsModel : Serializable {

    @SerializedName("items")
    var items: ArrayList<RelatedViewData>? = null

}
