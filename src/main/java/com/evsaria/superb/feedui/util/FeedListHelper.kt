package com.evsaria.superb.feedui.util

import com.evsaria.superb.m_feedui_common.FeedListContext

/** Sets a feed list's shared context up for a page that shows it anew (no current cell to return to). */
class FeedListHelper(private val listId: String) {
    fun init() {
        FeedListContext.get(listId).setCurrentCell(0L, 0, false)
    }
}
