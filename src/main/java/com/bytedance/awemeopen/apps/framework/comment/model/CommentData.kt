/*
 * Groups a first-level comment with its replies and an optional reply header. Equality and hash
 * use only the first-level comment, so CommentStore skips repeats of the same comment.
 */
package com.bytedance.awemeopen.apps.framework.comment.model

import com.bytedance.awemeopen.bizmodels.comment.Comment2

/**
 * 评论集数据结构，一个一级评论和它的全部二级评论组成的集合
 */
class CommentData(comment: Comment2) {
    private var comment: Comment2? = comment
    val replies: MutableList<Comment2> = ArrayList()
    var header: CommentReplyItem? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentData

        if (comment != other.comment) return false

        return true
    }

    override fun hashCode(): Int {
        return comment?.hashCode() ?: 0
    }
}
