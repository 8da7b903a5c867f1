package com.evsaria.android.i_sharecontroller

import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.superb.dockerbase.misc.IDockerDependency

/**
 * Extends IDockerDependency; getComment must return a non-null Comment.
 */
interface CommentShareDependency: IDockerDependency {

    /**
     * 获取被分享的评论数据
     */
    fun getComment(): Comment

}
