package com.evsaria.superb.m_feedui_common

import android.content.Context
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.i_feedui.handler.FeedCellActionHandler

/**
 * The common feed UI's hold on the app's cell action handler (set by IFeedUIService.initFeedUI).
 * FeedClickHandler lets a cell click go to the handler first: true when the handler took it.
 */
object FeedUIModule {
    @Volatile
    private var feedUIDepend: FeedCellActionHandler? = null

    fun setFeedUIDepend(depend: FeedCellActionHandler?) {
        feedUIDepend = depend
    }

    fun getFeedUIDepend(): FeedCellActionHandler? = feedUIDepend

    class FeedClickHandler private constructor() {
        /** False without a context, a cell or a handler. */
        fun interceptClick(context: Context?, cell: AbsFeedCell?, actionArea: Int): Boolean {
            if (context == null || cell == null) return false
            return feedUIDepend?.interceptCellClick(context, cell, actionArea) ?: false
        }

        companion object {
            private val INSTANCE = FeedClickHandler()

            @JvmStatic
            fun getInstance(): FeedClickHandler = INSTANCE
        }
    }
}
