package com.evsaria.superb.feedui.view

import android.os.Bundle
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.uikit.base.IPositionSelectable

/**
 * One page of the read history (HistoryPagerAdapter): the feed list of what the user browsed, of
 * one kind ("item", "album" or "all"), read from the history feed (list id read_history_<kind>).
 */
class ReadHistoryFragment : FeedListFragment(), IPositionSelectable {
    private var historyType = "all"

    fun setHistoryType(type: String) {
        historyType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(KEY_HISTORY_TYPE)?.let { historyType = it }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_HISTORY_TYPE, historyType)
    }

    override fun getListId(): String = "${ListIdUtil.LIST_ID_READ_HISTORY}_$historyType"

    override fun onSelected(position: Int) = onPageSelected(position)

    override fun onUnselected(position: Int) = onPageDeselected(position)

    private companion object {
        const val KEY_HISTORY_TYPE = "history_type"
    }
}
