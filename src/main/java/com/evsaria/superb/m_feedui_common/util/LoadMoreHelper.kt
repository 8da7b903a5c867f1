package com.evsaria.superb.m_feedui_common.util

import androidx.recyclerview.widget.RecyclerView
import com.evsaria.superb.m_feedui_common.docker.FooterDocker

/**
 * The load-more row of a feed list: after a failed load-more it shows "tap to retry" (the next
 * scroll to the end loads again); a later result clears it.
 */
class LoadMoreHelper(private val recyclerView: RecyclerView) {
    private var networkError = false

    fun setNetworkError(error: Boolean) {
        networkError = error
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            (holder as? FooterDocker.FooterViewHolder)?.setNetworkError(error)
        }
    }

    fun isNetworkError(): Boolean = networkError
}
