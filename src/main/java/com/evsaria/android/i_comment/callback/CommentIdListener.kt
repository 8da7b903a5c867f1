/*
 * Docker dependency that receives a single Long comment id through onCommentIdReceived.
 */
package com.evsaria.android.i_comment.callback

import com.evsaria.superb.dockerbase.misc.IDockerDependency

interface CommentIdListener: IDockerDependency {
    fun onCommentIdReceived(commentId: Long);
}
