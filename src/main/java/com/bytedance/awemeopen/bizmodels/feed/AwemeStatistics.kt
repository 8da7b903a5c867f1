/*
 * Carries a feed item's counters as Gson reads them from JSON. Outside code can read only
 * commentCount, diggCount, shareCount and collectCount, and each counter is written only by Gson
 * or from inside the class. clone() hands off to copy(). equals, hashCode and toString each cover
 * fewer fields than copy does.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName
import java.util.Objects

class AwemeStatistics : Cloneable {
    @SerializedName("aid")
    private var awemeId: String? = null

    @SerializedName("comment_count")
    var commentCount: Long = 0
        private set

    @SerializedName("digg_count")
    var diggCount: Long = 0
        private set

    @SerializedName("play_count")
    private var playCount: Long = 0

    @SerializedName("share_count")
    var shareCount: Long = 0
        private set

    @SerializedName("forward_count")
    private var forwardCount: Long = 0

    @SerializedName("download_count")
    private var downloadCount: Long = 0

    @SerializedName("lose_count")
    private var loseCount = 0

    @SerializedName("lose_comment_count")
    private var loseCommentCount = 0

    @SerializedName("whatsapp_share_count")
    private var whatsappShareCount: Long = 0

    /**
     * This must stay above collectCount. Property initializers run top to bottom, so if it sat
     * below, it would still be 0 when collectCount reads it.
     */
    private val unsetValue: Long = -1

    /**
     * Starts at -1, so an instance whose JSON lacks collect_count can be told apart from one that
     * reports zero collects.
     */
    @SerializedName("collect_count")
    var collectCount = unsetValue
        private set

    public override fun clone(): Any {
        return copy()
    }

    public override fun toString(): String {
        return "AwemeStatistics{" +
                "aid='" + awemeId + '\'' +
                ", commentCount=" + commentCount +
                ", diggCount=" + diggCount +
                ", playCount=" + playCount +
                ", shareCount=" + shareCount +
                ", forwardCount=" + forwardCount +
                ", downloadCount=" + downloadCount +
                ", whatsappShareCount=" + whatsappShareCount +
                '}'
    }

    /**
     * Copies all eleven serialized fields, including the lose counts and collectCount that equals
     * and toString skip.
     */
    fun copy(): AwemeStatistics {
        val awemeStatistics = AwemeStatistics()
        awemeStatistics.awemeId = awemeId
        awemeStatistics.commentCount = commentCount
        awemeStatistics.diggCount = diggCount
        awemeStatistics.playCount = playCount
        awemeStatistics.shareCount = shareCount
        awemeStatistics.forwardCount = forwardCount
        awemeStatistics.downloadCount = downloadCount
        awemeStatistics.whatsappShareCount = whatsappShareCount
        awemeStatistics.loseCount = loseCount
        awemeStatistics.loseCommentCount = loseCommentCount
        awemeStatistics.collectCount = collectCount

        return awemeStatistics
    }

    /**
     * Compares awemeId and seven counters. loseCount, loseCommentCount and collectCount are
     * ignored, so instances that differ only in those compare equal.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AwemeStatistics) {
            return false
        }
        val comment = other
        return commentCount == comment.commentCount && diggCount == comment.diggCount && playCount == comment.playCount
                && shareCount == comment.shareCount && forwardCount == comment.forwardCount
                && downloadCount == comment.downloadCount && whatsappShareCount == comment.whatsappShareCount
                && awemeId == comment.awemeId
    }

    /**
     * Hashes only some of the fields that equals compares, leaving out whatsappShareCount, so
     * equal instances still hash alike.
     */
    public override fun hashCode(): Int {
        return Objects.hash(
            awemeId, commentCount, diggCount, playCount, shareCount, forwardCount,
            downloadCount
        )
    }

    companion object
}
