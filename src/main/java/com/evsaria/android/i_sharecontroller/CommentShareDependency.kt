package com.evsaria.android.i_sharecontroller

import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * Extends IDockerDependency; getComment gives the shared comment, or null when none is shared.
 */
interface CommentShareDependency: IDockerDependency {

    /**
     * 获取被分享的评论数据
     */
    fun getComment(): Comment?

}
