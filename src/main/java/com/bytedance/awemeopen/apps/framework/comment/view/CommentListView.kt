package com.bytedance.awemeopen.apps.framework.comment.view

import com.bytedance.awemeopen.apps.framework.base.mvp.list.ListView2

/**
 * Comment list view contract; adds nothing beyond ListView2.
 */
interface CommentListView : ListView2
