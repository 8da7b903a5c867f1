/*
 * Turns BannerFeedCell cells into BannerDockerData, whose view type comes from the simple-banner
 * flag and a numeric banner type. createBannerData stores 5 when the first banner item has a
 * non-null videoHigh. Otherwise it stores the model's bannerType, or 1 when that is missing.
 * getViewType maps the stored number to a view constant. The cell type this provider reports also
 * depends on the flag.
 */
package com.evsaria.superb.feedui.docker2

import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants

class BannerDataProvider(private var isSimpleBanner: Boolean) : IDockerDataProvider {

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // data must be a BannerFeedCell or null. Any other ICellData makes the cast throw
        // ClassCastException, and null gives null.
        return createBannerData(data as BannerFeedCell?)
    }

    override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? {
        return createBannerData(data as BannerFeedCell?, extraInfo)
    }

    fun createBannerData(cell: BannerFeedCell?): BannerDockerData? {
        if (cell == null) {
            return null
        }
        val temp = BannerDockerData()

        //如果第一个banner是视频类型，viewType算作VIDEO_BANNER_VIEW
        val bannerDatas = cell?.bannerModel?.bannerData ?: arrayListOf()
        var hasVideo = false
        // Only item 0 is checked. If item 0 lacks videoHigh but item 1 has it, bannerType stays
        // the model's value.
        if (bannerDatas.isNotEmpty() && bannerDatas.get(0)?.video?.videoHigh != null) {
            hasVideo = true
        }
        temp.simpleBanner = isSimpleBanner
        temp.cell = cell
        temp.bannerType = if (hasVideo) {//单独有个视频的类型
            5
        } else cell.bannerModel?.bannerType ?: 1

        return temp
    }


    /**
     * extraInfo is ignored, so the result is the same as with the one-argument overload.
     */
    fun createBannerData(cell: BannerFeedCell?, extraInfo: Any?): BannerDockerData? {
        return createBannerData(cell)
    }

    override fun getCellType(): Int =
        if (isSimpleBanner) StoryCellTypes.recommendChannelBannerCellType else 10

    class BannerDockerData : IDockerData<ICellData> {
        var simpleBanner: Boolean = false

        var cell: BannerFeedCell? = null

        var bannerType: Int = 1

        override fun getCellData(): ICellData? {
            return getBannerFeedCell()
        }

        fun getBannerFeedCell(): BannerFeedCell? {
            return cell;
        }

        override fun getViewType(): Int {
            // The simple flag overrides bannerType entirely, so even a video banner stored as 5
            // shows BANNER_VIEW_SIMPLE.
            return if (simpleBanner) {
                FeedUIConstants.ViewType.BANNER_VIEW_SIMPLE
            } else {
                when(bannerType) {
                    1, 2 -> FeedUIConstants.ViewType.BANNER_VIEW
                    5 -> FeedUIConstants.ViewType.VIDEO_BANNER_VIEW
                    3 -> FeedUIConstants.ViewType.BANNER_VIEW_DOUBLE
                    4 -> FeedUIConstants.ViewType.BANNER_VIEW_SMALL
                    else -> 1
                }
            }

        }
    }
}
