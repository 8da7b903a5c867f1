package com.bytedance.awemeopen.apps.framework.comment.view.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.bytedance.awemeopen.apps.framework.comment.CommentListHost
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.bizmodels.utils.reportException
import kotlin.jvm.JvmField
import kotlin.math.roundToInt

internal class CommentViewHolder(itemView: View, callback: CommentListHost, pageParam: CommentPageParam) : BaseCommentViewHolder(itemView, callback, pageParam) {

    /**
     * This is a 32dp line height in pixels, e.g. 96px at density 3.0.
     */
    @JvmField
    var lineHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics).roundToInt()

    override fun getCommentText(): String {
        // A missing comment or text shows whatever reportException returns for an empty string.
        return comment?.text ?: "".reportException()
    }
}
