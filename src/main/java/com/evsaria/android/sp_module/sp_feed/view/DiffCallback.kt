/*
 * Tells DiffUtil how two lists of ViewItemData relate. Items match when they are the same object
 * or, for cellTypes 1, 2, 3 and 5, when both hold ShortPlayItem data with an equal shortplayId. A
 * matched pair counts as unchanged only when ViewItemData.equals holds.
 */
package com.evsaria.android.sp_module.sp_feed.view

import androidx.recyclerview.widget.DiffUtil

import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem

class DiffCallback : DiffUtil.Callback() {

    private lateinit var newList: List<ViewItemData>

    private lateinit var oldList: List<ViewItemData>

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldVal = oldList[oldItemPosition]
        val newVal = newList[newItemPosition]
        if (oldVal === newVal) {
            return true
        }
        if (oldVal.cellType != newVal.cellType) {
            return false
        }
        // Any other cellType matches only the same instance, so DiffUtil treats a new object of
        // that type as removed and reinserted.
        when (oldVal.cellType) {
            // 小卡、大卡、单列卡、推荐卡：按短剧id判断
            1, 2, 3, 5 -> {
                val oldItem = oldVal.itemData
                val newItem = newVal.itemData
                if (oldItem is ShortPlayItem && newItem is ShortPlayItem
                    && oldItem.shortplayId == newItem.shortplayId) {
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldVal = oldList[oldItemPosition]
        val newVal = newList[newItemPosition]
        when (oldVal.cellType) {
            1, 2, 3, 5 -> {
                // Compares extras and itemData only; cellType was already checked in
                // areItemsTheSame.
                return oldVal == newVal
            }
            else -> {
                // Even an identical instance of another type is reported as changed, so it is
                // always rebound.
                return false
            }
        }
    }

}
