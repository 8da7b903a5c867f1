package com.evsaria.superb.feedui.bean

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell

import java.io.Serializable

/**
 *@Description 评论接口返回数据
 */
class ImmersiveCommentResponseData : Serializable {
    /**
     * 评论信息
     */
    @SerializedName("cell_comments")
    var commentCells: List<CommentFeedCell>? = null

}
