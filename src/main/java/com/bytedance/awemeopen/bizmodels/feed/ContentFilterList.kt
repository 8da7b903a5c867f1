/*
 * Holds a list of filtered items, each an item id with a reason.
 * ContentSdkFilterItemsAsStringAdapter reads and writes it instead of Gson's field mapping.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.JsonAdapter
import java.util.Objects

@JsonAdapter(ContentSdkFilterItemsAsStringAdapter::class)
class ContentFilterList {
    var items: MutableList<FilteredItem?>? = null

    class FilteredItem(val itemId: String?, val reason: String?) {
        /**
         * Two items are equal when their ids match, whatever their reasons, so a set keeps one
         * entry per id.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null) {
                return false
            }
            return other is FilteredItem && itemId == other.itemId
        }

        public override fun hashCode(): Int {
            return Objects.hashCode(itemId)
        }

        public override fun toString(): String {
            return "aid : " + itemId + " reason : " + reason
        }
    }
}
