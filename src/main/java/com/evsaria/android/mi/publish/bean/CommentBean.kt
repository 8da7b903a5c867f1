/*
 * Describes a comment publish task. It passes a null title, the fixed TYPE_COMMENT task type and
 * publishType 0 up to PublishBean. It adds the target cell, main comment and reply IDs, optional
 * media and event-report fields. Mutable fields hold the related comment and the video timing.
 */
package com.evsaria.android.mi.publish.bean

import com.evsaria.android.mi.feed.repo.bean.comment.Comment

class CommentBean constructor(text: String,
                              uid: Long,
                              authorId: Long,
                              hashtagId: Long,
                              /** 关联的内容ID*/
                              val cellId: Long,
                              /** 关联的内容类型*/
                              val cellType: Int,
                              /** 关联的主评论ID*/
                              val commentId: Long,
                              /** 关联的回复ID*/
                              val replyId: Long,
                              /** 关联的媒体资源*/
                              val media: PublishMedia? = null,
                              /** 事件上报的字段*/
                              val eventPage:String,
                              /** 事件上报的字段*/
                              val eventModule:String,
                              val isWardComment: Boolean = false,
                              val wardContentType: Int = 0,
                              var withRepost: Boolean,
                              var hasHighlight: Boolean = false,
                              var highlightTime: Long = -1L)
    : PublishBean(null,text, uid,authorId,hashtagId,PublishBean.TYPE_COMMENT,0) {

    companion object {
        /**
         * Pins the Java serialization version, since the class is Serializable through
         * PublishBean.
         */
        private const val serialVersionUID = 1L
    }

    // 关联的主评论
    var realComment: Comment? = null

    /**
     * Starts at 0 and is separate from the commentId passed to the constructor; the same holds for
     * realReplyId and replyId.
     */
    var realCommentId: Long = 0

    var realReplyId:Long = 0L

    // 评论视频时间戳
    var timestamp: Long = -1

    /**
     * Like timestamp and highlightTime, the value -1 stands until a caller assigns one.
     */
    var videoDuration: Long = -1

    var videoPosition: Long = -1
}
