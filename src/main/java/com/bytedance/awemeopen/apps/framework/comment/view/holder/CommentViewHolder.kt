package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.CommentListHost
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.bizmodels.utils.reportException
import kotlin.jvm.JvmField
import kotlin.math.roundToInt
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.bizmodels.comment.Comment2
import com.bytedance.awemeopen.infra.base.image.AoImageView

internal class CommentViewHolder(itemView: View, callback: CommentListHost, pageParam: CommentPageParam) : BaseCommentViewHolder(itemView, callback, pageParam) {

    /**
     * This is a 32dp line height in pixels, e.g. 96px at density 3.0.
     */
    @JvmField
    var lineHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).roundToInt()

    override fun getCommentText(): String {
        // A missing comment or text shows whatever reportException returns for an empty string.
        return comment?.text ?: reportException("")
    }
}

/**
 * A comment row (first-level comment or reply): the author's avatar and name, the text that the
 * subclass formats, and the like button with its count. Tapping like goes to the host's
 * onClickDigg and a long press to onCommentLongClick; the host then refreshes the row's like
 * state through updateLikeState.
 */
internal abstract class BaseCommentViewHolder(
    itemView: View,
    protected val callback: CommentListHost,
    protected var pageParam: CommentPageParam
) : RecyclerView.ViewHolder(itemView) {

    var comment: Comment2? = null
        protected set

    protected val avatarView: AoImageView? = itemView.findViewById(R.id.avatar)
    protected val nameView: TextView? = itemView.findViewById(R.id.title)
    val textView: TextView = itemView.findViewById(R.id.tv_comment_content)
    protected val diggView: ImageView? = itemView.findViewById(R.id.iv_digg)
    protected val diggCountView: TextView? = itemView.findViewById(R.id.tv_digg_count)

    init {
        itemView.findViewById<View>(R.id.layout_digg)?.setOnClickListener {
            comment?.let { callback.onClickDigg(it) }
        }
        itemView.setOnLongClickListener {
            val current = comment ?: return@setOnLongClickListener false
            callback.onCommentLongClick(current)
            true
        }
    }

    /** The text shown for the bound comment. */
    abstract fun getCommentText(): String

    fun bind(item: Comment2?) {
        comment = item ?: return
        nameView?.text = item.user?.nickname ?: ""
        item.user?.avatarThumb?.urlList?.takeIf { it.isNotEmpty() }?.let { avatarView?.loadImage(it) }
        textView.text = getCommentText()
        updateLikeState()
    }

    /** Shows whether the viewer liked the comment and its like count. */
    fun updateLikeState() {
        val current = comment ?: return
        diggView?.isSelected = current.userDigged == 1
        diggCountView?.text = if (current.diggCount > 0) current.diggCount.toString() else ""
    }
}
