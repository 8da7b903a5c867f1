package com.evsaria.superb.i_feedui_common.interfaces

import androidx.recyclerview.widget.RecyclerView

/** Told of the feed list's scroll state changes (and whether the user caused them) and scroll steps. */
interface ScrollStateListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, fromUser: Boolean)

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
