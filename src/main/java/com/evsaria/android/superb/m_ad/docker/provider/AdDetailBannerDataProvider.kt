/*
 * Wraps a detail-item banner cell into docker data. The view type is `AD_ITEM_DETAIL_VIEW` when
 * the banner carries an ad cell and 0 otherwise. The audience page is ignored: the two-argument
 * overload just calls the one-argument one. The provider's cell type and `BannerCellData.cellType`
 * both return `FeedCellTypes.detailItem`.
 */
package com.evsaria.android.superb.m_ad.docker.provider

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData

class AdDetailBannerDataProvider : IDockerDataProvider {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG: String = AdDetailBannerDataProvider::class.java.simpleName
    }

    /**
     * A null or non-`BannerCellData` cell throws at this cast, so `createBannerData`'s null branch
     * is not reached from here.
     */
    override fun createDockerData(cellData: ICellData?): IDockerData<*>? {
        return createBannerData(cellData as BannerCellData)
    }

    override fun createDockerData(cellData: ICellData?, audiencePage: Any?): IDockerData<*>? {
        return createBannerData(cellData as BannerCellData, audiencePage)
    }

    fun createBannerData(cellData: BannerCellData?): DetailBannerData? {
        val result = PatchProxy.proxy(arrayOf(cellData), this, changeQuickRedirect, false, 23892)
        if (result.isSupported) {
            return result.result as DetailBannerData?
        }
        if (cellData == null) {
            Logger.e(TAG, "failed to create ad cell, invalid data")
            return null
        }
        // A banner with an ad cell gets `AD_ITEM_DETAIL_VIEW`. Without one it still yields data,
        // but with view type 0 and a logged error.
        val viewType: Int = if (cellData.adCell != null) {
            AdViewType.AD_ITEM_DETAIL_VIEW
        } else {
            Logger.e(TAG, "failed to parse ad cell, invalid view type")
            0
        }
        return DetailBannerData().apply {
            this.bannerCell = cellData
            this.viewType = viewType
        }
    }

    fun createBannerData(cellData: BannerCellData?, audiencePage: Any?): DetailBannerData? {
        val result = PatchProxy.proxy(arrayOf(cellData, audiencePage), this, changeQuickRedirect, false, 23891)
        if (result.isSupported) {
            return result.result as DetailBannerData?
        }
        return createBannerData(cellData)
    }

    override fun getCellType(): Int {
        return FeedCellTypes.detailItem
    }

    /**
     * `getCellData` returns the banner wrapper itself, not the inner `AdFeedCell`.
     */
    class DetailBannerData : IDockerData<ICellData> {
        var bannerCell: BannerCellData? = null

        override fun getCellData(): ICellData? {
            return bannerCell
        }

        @JvmField
        var viewType: Int = 0

        override fun getViewType(): Int = viewType
    }

    class BannerCellData : ICellData {
        /**
         * The private setter means only `BannerCellData` can assign this. While it is null, the
         * banner gets view type 0.
         */
        var adCell: AdFeedCell? = null
            private set

        override val cellType: Int
            get() = FeedCellTypes.detailItem
    }

}
