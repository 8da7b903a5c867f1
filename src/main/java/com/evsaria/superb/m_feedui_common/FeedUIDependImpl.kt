package com.evsaria.superb.m_feedui_common

import android.app.Activity
import android.content.Context
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.superb.i_feedui.handler.FeedCellActionHandler
import com.evsaria.superb.m_feedui_common.util.FeedActionManager

/**
 * The app's cell action handler for the feed UI (IFeedUIService.getFeedUIDepend's default, and
 * what init_feedui hands initFeedUI). Clicks on a cell that is no longer available (deleted, in
 * review) are intercepted; cell actions by label: digg / undigg, favorite / unfavorite.
 */
class FeedUIDependImpl private constructor() : FeedCellActionHandler {

    /** Actions already run, by cell id and label, so a repeated action of the same cell runs once until cleared. */
    private val doneActions = HashSet<String>()

    override fun clearActions() {
        synchronized(doneActions) { doneActions.clear() }
    }

    override fun interceptCellClick(context: Context?, cell: AbsFeedCell?, actionArea: Int): Boolean {
        return cell != null && !FeedCellUtils.isAvailable(cell)
    }

    override fun handleCellAction(activity: Activity?, cell: AbsFeedCell, label: String, opContentId: String?, extra: String) {
        val key = "${cell.cellId}:$label"
        synchronized(doneActions) {
            if (!doneActions.add(key)) return
        }
        when (label) {
            "digg" -> FeedActionManager.diggCell(cell.cellType, cell.cellId, true)
            "undigg" -> FeedActionManager.diggCell(cell.cellType, cell.cellId, false)
            "favorite" -> FeedActionManager.favoriteCell(cell.cellType, cell.cellId, true)
            "unfavorite" -> FeedActionManager.favoriteCell(cell.cellType, cell.cellId, false)
            else -> synchronized(doneActions) { doneActions.remove(key) }
        }
    }

    /** This app has no video re-creation page (no publish editor for it), so the action opens nothing. */
    override fun openVideoRecreate(activity: Activity?, cell: AbsFeedCell, listId: String?, source: String, eventPage: String?) {
    }

    companion object {
        @JvmField
        val instance = FeedUIDependImpl()
    }
}
