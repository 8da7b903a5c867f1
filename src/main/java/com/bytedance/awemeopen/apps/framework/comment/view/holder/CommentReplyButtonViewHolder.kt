/*
 * Draws the reply button under a comment's replies as expand, expand more, collapse, loading or
 * hidden, depending on the itemType of the bound CommentReplyItem. Tapping the row reports a
 * "show_more_reply" event for types 0 and 1, then passes the item and this holder to the host's
 * bindItem unless the type is 3. State changes arrive through setReplyState or
 * onReplyButtonChanged. Both write itemType into the item and then call refreshView, which
 * rebuilds the whole view from the item. Hiding shrinks the row to zero height, and shownHeight
 * keeps the earlier height so that a later visible state can restore it.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtLoadingLayout
import com.bytedance.awemeopen.apps.framework.comment.CommentListHost
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import kotlin.jvm.JvmField
import kotlin.math.roundToInt

@SuppressLint("StringFormatInvalid")
internal class CommentReplyButtonViewHolder(itemView: View, private val callback: CommentListHost, private val commentPageParam: CommentPageParam) : RecyclerView.ViewHolder(itemView), ReplyButtonListener {

    @JvmField
    var buttonLayout: LinearLayout = itemView.findViewById(R.id.layout_reply_comment_button)
    @JvmField
    var loadingLayout: DmtLoadingLayout = itemView.findViewById(R.id.layout_reply_comment_loading)
    @JvmField
    var titleView: TextView = itemView.findViewById(R.id.tv_reply_comment_title)
    @JvmField
    var expandIcon: ImageView = itemView.findViewById(R.id.img_reply_comment_expand)
    @JvmField
    var collapseIcon: ImageView = itemView.findViewById(R.id.img_reply_comment_collapse)

    /**
     * Null until setReplyButton is called; refreshView reads it with !!, so it must be set before
     * any state change.
     */
    private var replyButton: CommentReplyItem? = null

    /**
     * Height the row had before it was hidden; it is put back once the item leaves state 4.
     */
    private var shownHeight: Int? = null

    init {
        itemView.setOnClickListener {
            replyButton?.apply {
                when (itemType) {
                    // Only the two expand states send the event; state 2 still reaches bindItem
                    // below without reporting.
                    0, 1 -> {
                        val params = mutableMapOf<String, String>().apply {
                            put("enter_from", commentPageParam.eventType)
                            put("author_openid", commentPageParam.authorOpenId)
                            put("group_id", commentPageParam.awemeId)
                            put(
                                "parent_comment_id",
                                parentId ?: ""
                            )
                            put("group_source", commentPageParam.groupSource ?: "")
                            put("previous_page", commentPageParam.previousPage ?: "")
                        }
                        AosEventReporter.reportEventWithParams("show_more_reply", params, commentPageParam.hostRawData)
                    }
                }

                // Taps while loading are dropped; every other type, including 2 and 4, goes to the
                // host together with this holder.
                if (itemType != 3) {
                    this@CommentReplyButtonViewHolder.callback.bindItem(this, this@CommentReplyButtonViewHolder)
                }
            }
        }
        // Sizes the progress bar to 28 dp converted with the system display metrics, for example
        // 84 px at density 3.0.
        loadingLayout.setProgressBarInfo(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics).roundToInt())
    }

    fun getCallback(): CommentListHost {
        return callback
    }

    fun getPageParam(): CommentPageParam {
        return commentPageParam
    }

    fun getReplyButton(): CommentReplyItem? {
        return replyButton
    }

    fun setReplyButton(replyButton: CommentReplyItem) {
        this.replyButton = replyButton
        refreshView()
    }

    fun setReplyState(state: Int) {
        replyButton?.itemType = state

        refreshView()
    }

    /**
     * When the target is not the bound item, its type is set directly and the adapter is asked to
     * rebind the row found by the item's index; nothing more happens if the adapter is null or the
     * index gives NO_POSITION.
     */
    override fun onReplyButtonChanged(targetReplyButton: CommentReplyItem, state: Int) {
        if (targetReplyButton == replyButton) {
            setReplyState(state)
        } else {
            targetReplyButton.apply {
                itemType = state

                val adapter = callback.adapter ?: return
                val position = adapter.indexOfReplyButton(index)
                if (position != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    private fun refreshView() {
        // Nothing is left to expand, so the row is forced hidden (replyCommentTotal 5, totalCount
        // 5 → state 4); the itemType != 4 check stops setReplyState and refreshView from calling
        // each other without end.
        if (replyButton!!.replyCommentTotal <= replyButton!!.totalCount && replyButton!!.itemType != 4) {
            setReplyState(4)
            return
        }

        val savedHeight = shownHeight
        // The height is restored only when this holder zeroed it earlier and the item is now
        // visible again.
        if (replyButton!!.itemType != 4 && savedHeight != null && itemView.layoutParams.height == 0) {
            itemView.layoutParams.height = savedHeight
            itemView.requestLayout()
        }

        // 0: expand, 1: expand more, 2: collapse, 3: loading, 4: hidden
        when (replyButton!!.itemType) {
            0 -> {
                showExpandView()
            }
            1 -> {
                showExpandMoreView()
            }
            2 -> {
                replyButton?.apply {
                    // replyCount is passed to setCursor; if it does not exceed totalCount
                    // (replyCount 3, totalCount 3), the row hides instead of offering collapse.
                    val count = replyCount
                    setCursor(count.toLong())

                    if (count <= totalCount) {
                        setReplyState(4)
                        return
                    }
                }
                showCollapseView()
            }
            3 -> {
                showLoadingView()
            }
            4 -> {
                with(itemView) {
                    // A height that is already zero is not saved, so hiding twice keeps the real
                    // height.
                    if (layoutParams.height != 0) {
                        shownHeight = layoutParams.height
                    }
                    layoutParams.height = 0
                    requestLayout()
                }
            }
        }
    }

    private fun showExpandView() {
        buttonLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE

        val format = titleView.resources.getString(R.string.aos_reply_comment_expand)
        // Shows the replies not yet loaded, for example replyCommentTotal 12 − replyCount 2 = 10,
        // formatted by CountFormatUtils.
        titleView.text = String.format(format, CountFormatUtils.formatCount(replyButton!!.replyCommentTotal - replyButton!!.replyCount))
        expandIcon.visibility = View.VISIBLE
        collapseIcon.visibility = View.GONE
    }

    private fun showExpandMoreView() {
        buttonLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE

        titleView.setText(R.string.aos_reply_comment_expand_more)
        expandIcon.visibility = View.VISIBLE
        collapseIcon.visibility = View.GONE
    }

    private fun showCollapseView() {
        buttonLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE

        titleView.setText(R.string.aos_reply_comment_collapse)
        expandIcon.visibility = View.GONE
        collapseIcon.visibility = View.VISIBLE
    }

    /**
     * Loading hides the whole button layout, so the icons are left as they were.
     */
    private fun showLoadingView() {
        buttonLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
    }

    companion object
}
