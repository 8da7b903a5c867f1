/*
 * Notifies about batches of Comment objects. Both methods share one parameter list: the feed and
 * detail list ids, the parent cell's id and type, and the parent comment id.
 */
package com.evsaria.android.i_comment.callback

import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface CommentDataCallback : IDockerDependency {
    fun onMoreCommentsLoaded(feedListId: String, detailListId: String, parentCellId: Long, parentCellType: Int, parentCommentId: Long, comments: List<Comment>)

    fun onCommentsLoaded(feedListId: String, detailListId: String, parentCellId: Long, parentCellType: Int, parentCommentId: Long, comments: List<Comment>)
}
