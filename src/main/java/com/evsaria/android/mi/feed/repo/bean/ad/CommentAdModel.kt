/*
 * Ad model for the comment list, with a converter that wraps it in an AdFeedCell through an
 * AdInfo. Conversion marks the model as a comment ad and, for non-native ads, replaces its id with
 * a newly generated one.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.utils.TypeIdGenerator
import com.evsaria.superb.dockerbase.misc.ICellData

class CommentAdModel : AdModel(), ICellData {

    override val cellType: Int get() {
        return FeedCellTypes.commentAd
    }

    @SerializedName("pangolin_ad_info")
    var pangolinAdInfo: String? = null

    @SerializedName("comment_refresh_idx")
    var refreshIndex: Int = -1

    @SerializedName("ad_pos")
    var adPos: Int = -1

    companion object {
        fun toAdFeedCell(commentAdModel: CommentAdModel?): AdFeedCell? {
            if (commentAdModel == null) {
                return null
            }
            // This changes the passed model itself, so the flag stays set wherever that model is
            // used later.
            commentAdModel.isCommentAd = true
            val cell = AdFeedCell()
            val adInfo = AdInfo()
            adInfo.adModel = commentAdModel
            if (!commentAdModel.isNativeAd) {
                // Each read of fakeCellId generates a new id, so converting the same model twice
                // gives it two different ids.
                commentAdModel.id = fakeCellId
            }
            cell.adInfo = adInfo
            return cell
        }

        private val fakeCellIdGenerate =
            TypeIdGenerator("fake_cell_id")

        /**
         * 生成用于列表的id
         */
        val fakeCellId: Long
            get() = fakeCellIdGenerate.generateUniqueId().toLong()
    }
}
