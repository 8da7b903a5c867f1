package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.list.IBaseListView
import com.bytedance.awemeopen.bizmodels.comment.Comment2

/**
 * Comment list view contract; the list presenter's calls (IBaseListView of comments).
 */
interface CommentListView : IBaseListView<Comment2>
