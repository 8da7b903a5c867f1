/*
 * Feed cell click listener that first offers each click allowed by canClick() to the module-wide
 * FeedClickHandler, along with the cell and action area, and only then falls back to the inherited
 * click handling.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.view.View
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.m_feedui_common.FeedUIModule

abstract class FeedCellClickListener @JvmOverloads constructor(
    private val feedCell: AbsFeedCell? = null,
    private val actionArea: Int = DefaultActionArea.VALUE,
    disableDuration: Long = FreqLimitClickListener.defaultInterval
): FreqLimitClickListener(disableDuration) {
    override fun onClick(v: View?) {
        if (canClick()) {
            // the normal click handling is skipped when the handler consumes the click
            if (FeedUIModule.FeedClickHandler.getInstance().interceptClick(v?.context, feedCell, actionArea) == true) {
                // Only a true result returns here; a false or null result falls through to
                // super.onClick.
                return
            }
            super.onClick(v)
        }
    }
}
