/*
 * Declares what a comment screen must handle: listener wiring, cell updates, parent-cell loading,
 * empty-view toggling and refresh.
 */
package com.evsaria.android.i_comment.callback

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell

interface CommentCallback {
    fun setCommentListener(listener: CommentInteraction)

    fun onCellUpdated(cell: AbsFeedCell, stateType: Int)

    /**
     * Implementations inherit this listId default and cannot redeclare it in their overrides.
     */
    fun onParentCellLoaded(cell: AbsFeedCell, listId: String = "")

    fun showEmptyView()

    fun hideEmptyView()

    fun refreshComments()
}
