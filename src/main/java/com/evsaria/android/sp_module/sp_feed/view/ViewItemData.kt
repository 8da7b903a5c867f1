/*
 * Wraps one feed entry: a cellType that chooses its view, a cellId, the drama data and a mutable
 * map of extra values.
 */
package com.evsaria.android.sp_module.sp_feed.view

import com.evsaria.android.sp_module.sp_feed.repo.model.DramaBase

data class ViewItemData(val cellType: Int, val cellId: String, val itemData: DramaBase) {

    private val extras = hashMapOf<String, Any>()

    fun putExtra(key: String, value: Any) {
        extras[key] = value
    }

    fun getExtra(key: String): Any? {
        return extras[key]
    }

    /**
     * 只比较extras和itemData
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ViewItemData) {
            return false
        }
        // cellType and cellId are ignored, and copy() starts with empty extras.
        return extras == other.extras && itemData == other.itemData
    }

    companion object
}
