/*
 * Turns a comment-ad model into a docker data item for the feed list, picking a view type from
 * what the ad carries. Both interface overloads cast the incoming cell data to CommentAdModel and
 * funnel into the two-argument createCell. That method wraps the model in an AdCommentDockerData
 * and stores a view type on it. The holder later gives the model back as its cell data and reports
 * that stored type.
 */
package com.evsaria.android.superb.m_ad.docker.adcell

import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData

/** 评论广告数据*/
class AdCommentDataProvider : IDockerDataProvider {
    companion object {
        private val TAG = AdCommentDataProvider::class.java.simpleName
    }

    override fun getCellType(): Int = FeedCellTypes.commentAd

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // A null or non-CommentAdModel argument makes this cast throw before createCell runs.
        return createCell(data as CommentAdModel)
    }

    override fun createDockerData(data: ICellData?, listData: Any?): IDockerData<*>? {
        return createCell(data as CommentAdModel, listData)
    }

    fun createCell(commentAdModel: CommentAdModel): AdCommentDockerData? {
        return createCell(commentAdModel, null)
    }

    fun createCell(commentAdModel: CommentAdModel, listData: Any?): AdCommentDockerData? {
        if (commentAdModel !is CommentAdModel) {
            Logger.e(TAG, "failed to create ad cell, invalid data")
            return null

        }

        val adCommentDockerData = AdCommentDockerData()
        adCommentDockerData.commentModel = commentAdModel
        val videoModel = AdModel.getVideoModel(commentAdModel)
        val imageList = AdModel.getImageList(commentAdModel)
        // Live info takes priority over media: a model with both saasLiveInfo and a video gets
        // LIVE_AD_COMMENT_VIEW. Media means a video or a non-empty image list, and isNativeAd then
        // splits it between the native and PANGOLIN types.
        val viewType = if (!TextUtils.isEmpty(commentAdModel.saasLiveInfo)) {
            AdViewType.LIVE_AD_COMMENT_VIEW
        } else if (videoModel != null || (imageList != null && !imageList.isEmpty())) {
            if (commentAdModel.isNativeAd) {
                AdViewType.AD_COMMENT_VIEW
            } else {
                AdViewType.PANGOLIN_AD_COMMENT_VIEW
            }
        } else {
            Logger.e(TAG, "failed to parse ad cell, invalid view type")
            // With no live info, no video and no images, the holder keeps 0, the same value it
            // starts with.
            0
        }
        adCommentDockerData.setViewType(viewType)
        return adCommentDockerData
    }

    class AdCommentDockerData : IDockerData<ICellData> {
        /**
         * Stays 0 until createCell calls setViewType.
         */
        private var viewType: Int = 0

        var commentModel: CommentAdModel? = null

        fun setViewType(type: Int) {
            viewType = type
        }

        override fun getCellData(): ICellData? {

            return getModel()
        }

        override fun getViewType(): Int {
            return viewType
        }


        fun getModel(): CommentAdModel? {
            return commentModel
        }

    }
}
