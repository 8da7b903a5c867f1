package com.evsaria.android.m_gallery

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.utils.CancelableTaskManager
import kotlin.jvm.internal.Ref

/**
 * The gallery's cell data panel (the "new" bottom bar): the author, text, like and comment counts of
 * the item or comment the pictures belong to, and the first comment of an item. The cell is fetched
 * off the main thread (FetchFeedCellRunnable) and bound on it; the like icon likes or unlikes it.
 */
class CellDataHelper(private val activity: Activity,
                     private val rootView: View,
                     private val showCellData: Boolean,
                     private val showShareBtn: Boolean,
                     private val showSaveBtn: Boolean,
                     private val showSaveEmoticon: Boolean,
                     private val itemId: Long,
                     private val commentId: Long,
                     private val replyId: Long,
                     private val logHelper: GalleryLogger?) {

    /** What the content text view shows now: the emoji codes found in it, as their start offsets. */
    class ContentBindingState {
        var emojiTable: List<Long> = emptyList()

        companion object {
            @JvmStatic
            fun getEmojiTable(state: ContentBindingState): List<Long> = state.emojiTable

            @JvmStatic
            fun setEmojiTable(state: ContentBindingState, table: List<Long>) {
                state.emojiTable = table
            }
        }
    }

    private val feedListServiceRef = lazy(FeedListServiceProvider)
    private val feedCellServiceRef = lazy(FeedCellServiceProvider)
    private val mainHandlerRef = lazy(HandlerProvider)
    private val contentState = ContentBindingState()

    private var panel: View? = null
    private var authorView: TextView? = null
    private var contentView: TextView? = null
    private var commentView: TextView? = null
    private var diggCountView: TextView? = null
    private var primaryIcon: View? = null
    private var secondaryIcon: View? = null
    private var cell: AbsFeedCell? = null
    private var released = false

    /** A reply is not fetched as its own cell: its comment is (type 8), else the item (type 1). */
    private val cellType: Int get() = if (commentId > 0) 8 else 1
    private val cellId: Long get() = if (commentId > 0) commentId else itemId

    fun getFeedListService(): IFeedListService = feedListServiceRef.value
    fun getFeedCellService(): IFeedCellService = feedCellServiceRef.value
    fun getMainHandler() = mainHandlerRef.value
    fun getPrimaryIcon(): View? = primaryIcon
    fun getSecondaryIcon(): View? = secondaryIcon

    fun bindData() {
        panel = rootView.findViewById(R.id.gallery_cell_data_panel)
        authorView = rootView.findViewById(R.id.gallery_cell_author)
        contentView = rootView.findViewById(R.id.gallery_cell_content)
        commentView = rootView.findViewById(R.id.gallery_cell_comment)
        diggCountView = rootView.findViewById(R.id.gallery_cell_digg_count)
        primaryIcon = rootView.findViewById(R.id.gallery_cell_digg_icon)
        secondaryIcon = rootView.findViewById(R.id.gallery_cell_comment_icon)
        rootView.findViewById<View>(R.id.btn_download)?.visibility = if (showSaveBtn) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.btn_save_to_emoticon)?.visibility = if (showSaveEmoticon) View.VISIBLE else View.GONE
        panel?.visibility = if (showCellData) View.VISIBLE else View.GONE
        primaryIcon?.setOnClickListener { onDiggClick() }
        if (!showCellData || cellId <= 0) {
            return
        }
        CancelableTaskManager.inst().commit(FetchFeedCellRunnable(this, Ref.IntRef().apply { element = cellType },
                Ref.LongRef().apply { element = cellId }))
        // The first comment is shown under an item only; a comment's own page shows its text.
        if (commentId <= 0 && replyId <= 0) {
            CancelableTaskManager.inst().commit(FetchCommentRunnable(this, itemId.toString()))
        }
    }

    fun onFeedCellLoaded(loaded: AbsFeedCell) {
        if (released || activity.isFinishing) {
            return
        }
        cell = loaded
        authorView?.text = FeedCellUtils.getAuthorName(loaded)
        val text = FeedCellUtils.getTextContent(loaded)
        contentView?.text = text
        ContentBindingState.setEmojiTable(contentState,
                Regex(EmojiPatternProvider().pattern()).findAll(text).map { it.range.first.toLong() }.toList())
        bindDigg(loaded)
        primaryIcon?.visibility = View.VISIBLE
        secondaryIcon?.visibility = View.VISIBLE
    }

    fun onCommentLoaded(comment: Comment) {
        if (released || activity.isFinishing) {
            return
        }
        commentView?.text = comment.text ?: ""
        commentView?.visibility = if (comment.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun getEmojiTable(): List<Long> = ContentBindingState.getEmojiTable(contentState)

    /** Shows or hides the panel; with animate it fades. */
    fun setVisible(visible: Boolean, animate: Boolean) {
        val target = panel ?: return
        if (!showCellData) {
            return
        }
        target.animate().cancel()
        if (animate) {
            target.visibility = View.VISIBLE
            target.animate().alpha(if (visible) 1f else 0f).setDuration(200L).withEndAction {
                target.visibility = if (visible) View.VISIBLE else View.GONE
            }.start()
        } else {
            target.alpha = if (visible) 1f else 0f
            target.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun release() {
        released = true
        panel?.animate()?.cancel()
    }

    private fun bindDigg(target: AbsFeedCell) {
        primaryIcon?.isSelected = FeedCellUtils.isLiked(target)
        diggCountView?.text = FeedCellUtils.getLikeCount(target).toString()
    }

    /** Likes or unlikes the cell (off the main thread), then shows the new state. */
    private fun onDiggClick() {
        val target = cell ?: return
        val like = !FeedCellUtils.isLiked(target)
        logHelper?.logDigg(like)
        CancelableTaskManager.inst().commit {
            val result = getFeedCellService().diggCell(cellId, cellType, like, 0)
            getMainHandler().post {
                if (!released && result.isSuccess) {
                    bindDigg(target)
                }
            }
        }
    }
}
