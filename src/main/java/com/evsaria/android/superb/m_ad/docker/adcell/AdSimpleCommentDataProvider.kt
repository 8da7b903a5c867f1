/*
 * Wraps an optional AdFeedCell in a simple-comment cell and turns it into docker data.
 * AdSimpleCellData always reports simpleCommentItem as its cell type, the same value getCellType
 * returns. createDockerData casts to that wrapper and createCell stores it in
 * AdSimpleCommentDockerData. The view type depends only on whether a feed cell is present.
 */
package com.evsaria.android.superb.m_ad.docker.adcell

import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData

class AdSimpleCommentDataProvider : IDockerDataProvider{
    companion object {
        private val TAG = AdSimpleCommentDataProvider::class.java.simpleName
    }

    override fun getCellType(): Int = FeedCellTypes.simpleCommentItem

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createCell(data as AdSimpleCellData)
    }

    override fun createDockerData(data: ICellData?, listData: Any?): IDockerData<*>? {
        return createCell(data as AdSimpleCellData, listData)
    }

    fun createCell(data: AdSimpleCellData): AdSimpleCommentDockerData? {
        return createCell(data, null)

    }

    fun createCell(data: AdSimpleCellData, listData: Any?): AdSimpleCommentDockerData? {
        if (data !is AdSimpleCellData) {
            Logger.e(TAG, "failed to create ad cell, invalid data")
            return null
        }
        val adSimpleCommentDockerData = AdSimpleCommentDockerData()
        adSimpleCommentDockerData.adCell = data

        // Any wrapper holding a feed cell gets AD_SIMPLE_COMMENT_VIEW; an empty wrapper logs and
        // gets 0.
        val viewType = if (data.feedCell != null) {
            AdViewType.AD_SIMPLE_COMMENT_VIEW
        } else {
            Logger.e(TAG, "failed to parse ad cell, invalid view type")
            0
        }
        adSimpleCommentDockerData.setViewType(viewType)
        return adSimpleCommentDockerData

    }

    /**
     * feedCell can only be set through the constructor, so a wrapper built with the default null
     * keeps view type 0 for good.
     */
    class AdSimpleCellData(feedCell: AdFeedCell? = null) : ICellData {
        var feedCell: AdFeedCell? = feedCell
            private set

        override val cellType: Int
            get() = FeedCellTypes.simpleCommentItem
    }


    class AdSimpleCommentDockerData : IDockerData<ICellData> {
        private var viewType: Int = 0

        var adCell: AdSimpleCellData? = null

        fun setViewType(type: Int) {
            viewType = type
        }

        /**
         * Returns the wrapper rather than the inner AdFeedCell; callers reach the ad through its
         * feedCell.
         */
        override fun getCellData(): ICellData? {
            return getCell()
        }

        override fun getViewType(): Int {
            return viewType
        }

        fun getCell(): AdSimpleCellData? {
            return adCell
        }
    }


}
