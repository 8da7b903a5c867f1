package com.evsaria.superb.feedui.util

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

/**
 * Keeps a list from showing a cell twice. Off until enabled; the mode says across which loads
 * repeats count: 1 within one load, 2 across load-mores, 3 across refreshes too (the list's whole life).
 */
class FeedRepeatHelper {
    private var enabled = false
    private var mode = 1
    private val seenIds = HashSet<Long>()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setFeedRepeatMode(mode: Int) {
        this.mode = mode
    }

    /** The cells of one load less those already shown; a refresh forgets earlier loads below mode 3. */
    fun filter(cells: List<AbsFeedCell>, refresh: Boolean): List<AbsFeedCell> {
        if (!enabled) return cells
        if (mode == 1 || (refresh && mode < 3)) seenIds.clear()
        return cells.filter { seenIds.add(it.cellId) }
    }
}
