/*
 * Adapts the repository listener to ImmersiveCommentDocker: every onCommentsLoaded call passes
 * type, postCellId and comments unchanged to the docker's onCommentsUpdated.
 */
package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.superb.feedui.repo.CommentRepository.CommentRepositoryListener

class CommentListLoadCallback(private val docker: ImmersiveCommentDocker) : CommentRepositoryListener {
    override fun onCommentsLoaded(type: Int, postCellId: Long, comments: List<Comment>) {
        docker.onCommentsUpdated(type, postCellId, comments)
    }
}
