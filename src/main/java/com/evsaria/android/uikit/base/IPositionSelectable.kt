package com.evsaria.android.uikit.base

/** A pager page told its position when it becomes selected and when it stops being selected. */
interface IPositionSelectable {
    fun onSelected(position: Int)

    fun onUnselected(position: Int)
}
