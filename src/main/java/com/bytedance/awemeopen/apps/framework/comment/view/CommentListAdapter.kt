/*
 * Feeds a RecyclerView of comments, replies and reply buttons from the base adapter's item list,
 * choosing each row's holder from the item's level. getBasicItemViewType turns level into a view
 * type, onCreateBasicViewHolder inflates the matching layout, and onBindViewHolder routes footers,
 * full binds and payload-only like updates. Methods that edit the list find items by cid;
 * removeComment leaves notification to the caller, while insertComment and delete notify the
 * RecyclerView themselves. refreshComment can flip the local like state before asking for a
 * redraw.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.comment.CommentListHost
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentReplyButtonViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentReplyViewHolder
import com.bytedance.awemeopen.apps.framework.comment.view.holder.CommentViewHolder
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.BaseAdapter
import com.bytedance.awemeopen.bizmodels.comment.Comment2
import kotlin.math.roundToInt

class CommentListAdapter(
    private var mCallback: CommentListHost,
    private var pageParam: CommentPageParam
) : BaseAdapter<Comment2>() {

    /**
     * Holders created earlier were given the previous object; only holders created after this call
     * get the new one.
     */
    fun setPageParam(pageParam: CommentPageParam) {
        this.pageParam = pageParam
    }

    /**
     * Removes the first item with a matching cid and returns its position, or null when none
     * matches; null items never match. It does not notify the RecyclerView, so the caller must.
     */
    fun removeComment(sComment: Comment2): Int? {
        mItems.forEachIndexed { index, comment ->
            if (sComment.cid == comment?.cid) {
                mItems.removeAt(index)
                return index
            }
        }
        return null
    }

    /** Puts a comment (a new one of the user's) at this position and shows it there. */
    fun insertComment(comment: Comment2?, position: Int) {
        // The position must lie within 0..size of the item list, or the add throws.
        mItems.add(position, comment)
        notifyItemInserted(position)
    }

    /**
     * Counts level-1 items at positions 0 through index inclusive and skips positions past the
     * end; an index of 0 or less gives 0. E.g. levels [1, 2, 1, 11] with index 2 gives 2.
     */
    fun countTopLevelBefore(index: Int): Int {
        var c = 0
        if (index > 0 && index >= 0) {
            for (i in 0 until index + 1) {
                if (i < mItems.size && mItems[i]?.level == 1) {
                    c++
                }
            }
        }
        return c
    }

    /**
     * Holder type checks keep a mismatched holder from being bound; level 1 and unknown view types
     * go to the comment holder.
     */
    override fun onBindBasicViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            2 -> {
                if (holder is CommentReplyViewHolder) {
                    holder.bind(mItems[position])
                }
            }
            11 -> {
                if (holder is CommentReplyButtonViewHolder) {
                    // Items of level 11 are taken to be CommentReplyItem; any other type throws
                    // here.
                    holder.setReplyButton(mItems[position] as CommentReplyItem)
                }
            }
            else -> {
                if (holder is CommentViewHolder) {
                    holder.bind(mItems[position])
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // Footer rows are bound here, before payloads are looked at.
        if (getItemViewType(position) == Int.MIN_VALUE) {
            onBindFooterViewHolder(holder)
            return
        }

        if (payloads.isEmpty()) {
            onBindBasicViewHolder(holder, position)
            return
        }

        // Only payload 0, a like change, is handled, and only on comment holders; it refreshes the
        // like state without a full bind. Any other payload value does nothing.
        when (payloads[0] as Int) {
            0 -> {
                if (holder is CommentViewHolder) {
                    holder.updateLikeState()
                }
            }
        }
    }

    override fun onCreateBasicViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> createReplyViewHolder(parent)
            11 -> createReplyButtonViewHolder(parent)
            else -> createCommentViewHolder(parent)
        }
    }

    private fun createCommentViewHolder(parent: ViewGroup): CommentViewHolder {
        val commentView = LayoutInflater.from(parent.context)
            .inflate(R.layout.aos_aweme_comment_item_comment, parent, false)
        return CommentViewHolder(commentView, mCallback, pageParam)
    }

    private fun createReplyViewHolder(parent: ViewGroup): CommentReplyViewHolder {
        val commentView = LayoutInflater.from(parent.context)
            .inflate(R.layout.aos_aweme_comment_item_reply, parent, false)
        return CommentReplyViewHolder(commentView, mCallback, pageParam)
    }

    private fun createReplyButtonViewHolder(parent: ViewGroup): CommentReplyButtonViewHolder {
        val commentView = LayoutInflater.from(parent.context)
            .inflate(R.layout.aos_aweme_comment_item_reply_button, parent, false)
        return CommentReplyButtonViewHolder(commentView, mCallback, pageParam)
    }

    /**
     * Matches reply-button items by their index field, not by comment cid; returns the row
     * position or -1.
     */
    fun indexOfReplyButton(cid: Int): Int {
        data?.forEachIndexed { index, comment2 ->
            if (comment2 is CommentReplyItem && cid == comment2.index) {
                return index
            }
        }
        return -1
    }

    @SuppressLint("WrongConstant")
    override fun getBasicItemViewType(position: Int): Int {
        // Levels 1, 2 and 11 map to the same number as the view type; any other level, or a
        // missing item, uses the base adapter's type.
        val item = data?.get(position)
        return when (item?.level) {
            2 -> 2
            1 -> 1
            11 -> 11
            else -> super.getBasicItemViewType(position)
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return super.onCreateFooterViewHolder(parent)
    }

    /**
     * A fixed 45dp, whatever footer view is passed in.
     */
    override fun getFooterHeight(view: View): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 45f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    /**
     * Does nothing on an empty list or an unknown cid. With updateLike, the like is toggled on the
     * item first; notifyItemChanged without a payload then leads to a full rebind.
     */
    fun refreshComment(cid: String, updateLike: Boolean) {
        if (getBasicItemCount() == 0) {
            return
        }
        var index = -1
        for (i in mItems.indices) {
            val item = mItems[i]
            if (item?.cid == cid) {
                index = i
                break
            }
        }
        if (index != -1) {
            if (updateLike) {
                mItems[index]?.let { toggleLikeState(it) }
            }
            notifyItemChanged(index)
        }
    }

    /**
     * Flips userDigged between 1 and 0 and moves diggCount the same way; e.g. liked with 10
     * becomes unliked with 9. Any userDigged other than 1 counts as not liked.
     */
    private fun toggleLikeState(comment: Comment2) {
        val isLike = (comment.userDigged == 1)
        val deltaLikeCount = if (isLike) -1 else 1
        val diggStatus = if (isLike) 0 else 1
        comment.userDigged = diggStatus
        comment.diggCount = comment.diggCount + deltaLikeCount
    }

    /**
     * Unlike removeComment, this skips null or empty cids and notifies the RecyclerView of the
     * removal.
     */
    fun delete(cid: String?) {
        if (getBasicItemCount() == 0 || cid.isNullOrEmpty()) {
            return
        }
        var index = -1
        for (i in mItems.indices) {
            val item = mItems[i]
            if (item?.cid == cid) {
                index = i
                break
            }
        }
        if (index != -1) {
            mItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
