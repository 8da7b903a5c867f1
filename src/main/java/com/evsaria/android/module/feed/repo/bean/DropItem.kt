/*
 * Gson-mapped holder for the dropped_item_ids list, null when absent.
 */
package com.evsaria.android.module.feed.repo.bean

import com.google.gson.annotations.SerializedName

class DropItem {
    @SerializedName("dropped_item_ids")
    var ids: List<Long>? = null
}
