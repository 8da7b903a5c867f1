/*
 * Shows a parent cell's comments as plain rows built in code, loading them off the main thread and
 * drawing them on it. onParentCellLoaded stores the parent and list id and starts refreshComments.
 * The loader thread fetches a page from IFeedListService; the main handler then merges it into
 * comments without repeating a cell id, publishes the list to CommentService and calls render.
 * render rebuilds every row from comments. Like taps go through CommentService.digg, and cell
 * changes reported between onViewCreated and onDestroyView redraw the list when they concern a
 * listed comment. comments is changed only inside main-handler posts.
 */
package com.evsaria.android.m_comment.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.i_comment.callback.AbsCommentFragment
import com.evsaria.android.i_comment.callback.CommentInteraction
import com.evsaria.android.m_comment.CommentService
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.callback.CellChangedListener
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import java.util.concurrent.Executors

/**
 * The comments of one cell (the parent cell that onParentCellLoaded gives), a page at a time from
 * the feed list service: each row shows the author and text, and its like count, which likes or
 * unlikes the comment when tapped (the row is redrawn once the server took it, and whenever the
 * cell service reports a change). An empty list shows the empty text.
 */
class CommentListFragment : AbsCommentFragment() {
    /**
     * Results from the loader, digg and cell-change threads are posted here so that views and
     * comments are touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val comments = ArrayList<CommentFeedCell>()
    private var listener: CommentInteraction? = null
    private var parentCell: AbsFeedCell? = null
    private var feedListId = ""
    private var listView: LinearLayout? = null
    private var emptyView: TextView? = null
    /**
     * Change events may arrive on any thread, so each one is posted to the main handler; null
     * cells are dropped.
     */
    private val cellChanged = object : CellChangedListener {
        override fun onCellChanged(cell: AbsFeedCell?, actionType: Int, source: String?) {
            if (cell != null) {
                mainHandler.post { onCellUpdated(cell, actionType) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        emptyView = TextView(context).apply {
            text = "还没有评论"
            visibility = View.GONE
        }
        column.addView(emptyView)
        listView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(listView)
        // A ScrollView holds a single child, so the empty text and the rows share one column.
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ServiceManager.getService(IFeedCellService::class.java)?.registerCellChangedListener(cellChanged)
        // Draws comments loaded before the view existed; until this point render returns early
        // because listView is still null.
        render()
    }

    override fun onDestroyView() {
        // Unregisters the listener registered in onViewCreated. Clearing the views turns later
        // renders and pending posts into no-ops for this view.
        ServiceManager.getService(IFeedCellService::class.java)?.unregisterCellChangedListener(cellChanged)
        listView = null
        emptyView = null
        super.onDestroyView()
    }

    override fun setCommentListener(listener: CommentInteraction) {
        this.listener = listener
    }

    override fun onCellUpdated(cell: AbsFeedCell, stateType: Int) {
        // Matching is by cell id; changes to cells not in the list cause no redraw.
        if (comments.any { it.cellId == cell.cellId }) {
            render()
        }
    }

    override fun onParentCellLoaded(cell: AbsFeedCell, listId: String) {
        parentCell = cell
        feedListId = listId
        refreshComments()
    }

    override fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    /** Loads the next page of the parent cell's comments (nothing before a parent cell is set). */
    override fun refreshComments() {
        val cell = parentCell ?: return
        // The comment list id comes from the parent's type and id. feedListId is read here, before
        // the worker runs, so a later onParentCellLoaded does not change this request.
        val commentListId = ListIdUtil.getCommentListId(cell.cellType, cell.cellId)
        val fromListId = feedListId
        LOADER.execute {
            val result = ServiceManager.getService(IFeedListService::class.java)
                ?.loadCommentList(fromListId, commentListId, "")
            // Non-comment cells are dropped, and a missing service or result gives an empty page,
            // which still renders and shows the empty text when nothing is loaded.
            val page = result?.data?.cellList?.filterIsInstance<CommentFeedCell>().orEmpty()
            mainHandler.post {
                // Only ids not already listed are added: with ids 1 and 2 held, a page of 2 and 3
                // adds just 3.
                comments.addAll(page.filter { added -> comments.none { it.cellId == added.cellId } })
                // The whole list is rewrapped and republished each time, so CommentService matches
                // what is shown.
                CommentService.setCurrentComments(comments.map { CommentService.buildCommentCell(it) })
                render()
            }
        }
    }

    private fun render() {
        // Returns before the view exists and after it is destroyed.
        val list = listView ?: return
        list.removeAllViews()
        if (comments.isEmpty()) showEmptyView() else hideEmptyView()
        for (cell in comments) {
            // A cell without a comment gets no row but still counts as non-empty, so such a list
            // shows neither rows nor the empty text.
            val comment = cell.comment ?: continue
            val row = LinearLayout(list.context).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(TextView(list.context).apply {
                text = "${comment.userInfo?.name.orEmpty()}: ${comment.text.orEmpty()}"
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(list.context).apply {
                // A filled heart marks a comment the user has liked and a hollow one a comment not
                // yet liked, followed by the count.
                text = (if (comment.hasLiked) "\u2665 " else "\u2661 ") + comment.likeCount
                setOnClickListener { toggleLike(cell) }
            })
            list.addView(row)
        }
    }

    private fun toggleLike(cell: CommentFeedCell) {
        val comment = cell.comment ?: return
        // The request is the opposite of the state at tap time.
        val like = !comment.hasLiked
        // digg calls back on its worker thread, hence the post.
        CommentService.digg(cell.cellType, comment.commentId, like, SCENE_COMMENT_LIST) { success ->
            mainHandler.post {
                // a comment the cell service holds is updated there; one it doesn't hold, here
                if (success && comment.hasLiked != like) {
                    comment.hasLiked = like
                    // Liking at 4 gives 5, and unliking at 0 stays at 0. The hasLiked check above
                    // keeps a change already made by the cell service from being counted twice.
                    comment.likeCount = (comment.likeCount + if (like) 1 else -1).coerceAtLeast(0)
                }
                // Redraws even on failure.
                render()
            }
        }
    }

    private companion object {
        /**
         * Passed as the scene to digg for likes made from this list.
         */
        const val SCENE_COMMENT_LIST = 2
        /**
         * One loader thread is shared by every instance, so page requests run one at a time, in
         * order.
         */
        val LOADER = Executors.newSingleThreadExecutor { r -> Thread(r, "comment-list") }
    }
}
