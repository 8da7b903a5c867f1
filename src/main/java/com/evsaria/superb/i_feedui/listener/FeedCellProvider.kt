/*
 * Supplies a feed cell, whether it has loaded, and extra key-value data.
 */
package com.evsaria.superb.i_feedui.listener

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface FeedCellProvider {
    fun isLoaded(): Boolean
    val cell: AbsFeedCell?

    fun getExtras(): Map<String, Any>
}
