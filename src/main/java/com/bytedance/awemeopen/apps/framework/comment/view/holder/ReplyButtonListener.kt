/*
 * Lets a row receive a new state for a reply item that may belong to another row.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.holder

import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem

interface ReplyButtonListener {

    fun onReplyButtonChanged(targetReplyButton: CommentReplyItem, state: Int)
}
