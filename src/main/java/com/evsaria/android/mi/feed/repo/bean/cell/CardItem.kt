/*
 * Serializable card holding a title and a nested list of feed cells, both read by Gson.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CardItem : Serializable {

    @SerializedName("cell_title")
    var cellTitle : String? = ""

    @SerializedName("items")
    var items : List<AbsFeedCell>? = null

}
