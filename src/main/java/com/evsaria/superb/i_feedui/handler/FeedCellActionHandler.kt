package com.evsaria.superb.i_feedui.handler

import android.app.Activity
import android.content.Context

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface FeedCellActionHandler {

    fun clearActions()

    /**
     * Returning true reports the action as intercepted for this cell.
     */
    fun interceptCellClick(context: Context?, cell: AbsFeedCell?, actionArea: Int): Boolean

    /**
     * The activity is nullable, so implementations must work without one.
     */
    fun handleCellAction(activity: Activity?, cell: AbsFeedCell, label: String, opContentId: String?, extra: String)

    /**
     * Opens the page that makes a new video from this cell's video (the cell's "recreate" action),
     * from list listId; source names the entry ("cell"), eventPage the page for the event.
     */
    fun openVideoRecreate(activity: Activity?, cell: AbsFeedCell, listId: String?, source: String, eventPage: String?)

}
