/*
 * Comment list view contract that can also insert or replace a batch of comments at a list index.
 */
package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.BaseListView
import com.bytedance.awemeopen.bizmodels.comment.Comment2

interface CommentListUpdater : BaseListView {
    fun insertComments(index: Int, comments: List<Comment2>)
    fun replaceComments(index: Int, comments: List<Comment2>)
}
