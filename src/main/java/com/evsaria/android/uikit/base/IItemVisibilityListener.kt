package com.evsaria.android.uikit.base

/**
 * An item of a list (docker, part or holder) told when it comes into or leaves the visible area.
 * Items that keep the last notice themselves override setItemVisible/isItemVisible.
 */
interface IItemVisibilityListener {

    fun onItemVisibilityChanged(visible: Boolean)

    fun setItemVisible(visible: Boolean) {
    }

    fun isItemVisible(): Boolean {
        return false
    }
}
