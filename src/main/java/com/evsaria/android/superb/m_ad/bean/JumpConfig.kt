package com.evsaria.android.superb.m_ad.bean

import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell

/**
 * How an ad click jumps (AdJumpHelper.onAdClick): the cell clicked, the event tag and refer its
 * click event is logged under, and whether it opens the ad detail page (from a comment or from the
 * video detail, with the video muted or not). Set as properties or with the chained setters.
 */
class JumpConfig(val feedCell: AdFeedCell) {

    @set:JvmName("assignEventTag")
    var eventTag: String = "feed_ad"

    @set:JvmName("assignRefer")
    var refer: String = ""

    @set:JvmName("assignGoDetail")
    var goDetail: Boolean = false

    /** The same flag as goDetail. */
    @set:JvmName("assignIsGoDetail")
    var isGoDetail: Boolean
        get() = goDetail
        set(value) {
            goDetail = value
        }

    @set:JvmName("assignGoDetailFromComment")
    var goDetailFromComment: Boolean = false

    @set:JvmName("assignGoDetailFromVideoDetail")
    var goDetailFromVideoDetail: Boolean = false

    @set:JvmName("assignGoDetailMuteVideo")
    var goDetailMuteVideo: Boolean = false

    /** The comment the detail page opens at (0 for none). */
    @set:JvmName("assignGoDetailCommentId")
    var goDetailCommentId: Long = 0L

    /** Where the detail page was opened from (AdService.getAdDetailFragment's scene). */
    var scene: Int = 0

    fun setEventTag(eventTag: String?): JumpConfig = apply { this.eventTag = eventTag ?: "" }

    fun setRefer(refer: String?): JumpConfig = apply { this.refer = refer ?: "" }

    fun setGoDetail(goDetail: Boolean): JumpConfig = apply { this.goDetail = goDetail }

    fun setGoDetailFromComment(fromComment: Boolean): JumpConfig = apply { goDetailFromComment = fromComment }

    fun setGoDetailFromVideoDetail(fromVideoDetail: Boolean): JumpConfig = apply { goDetailFromVideoDetail = fromVideoDetail }

    fun setGoDetailMuteVideo(mute: Boolean): JumpConfig = apply { goDetailMuteVideo = mute }

    fun setGoDetailCommentId(commentId: Long): JumpConfig = apply { goDetailCommentId = commentId }

    companion object {
        /** A detail-page jump for the cell, opened in the given scene. */
        @JvmStatic
        fun fromFeedCell(feedCell: AdFeedCell, scene: Int): JumpConfig = JumpConfig(feedCell).apply {
            goDetail = true
            this.scene = scene
        }
    }
}
