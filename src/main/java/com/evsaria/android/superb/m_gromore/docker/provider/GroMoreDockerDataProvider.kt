/*
 * Turns a feed cell into docker data for the feed list. When the extra is a list with
 * listLayoutStyle 2, it returns a placeholder with view type UNKNOWN. Otherwise an AdFeedCell has
 * its cellType rewritten and is sent, by its ad model's adn type, to the "feed_ad" or "pangle_ad"
 * provider from DockerDataFactory. An unrecognised adn type gets a placeholder that keeps the
 * cell, and any other cell gets null.
 */
package com.evsaria.android.superb.m_gromore.docker.provider

import com.bytedance.common.utility.Logger
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData
import com.evsaria.android.superb.i_ad.AdViewType

class GroMoreDockerDataProvider : IDockerDataProvider {

    /**
     * Mutable holder used for both placeholder cases; its view type starts as
     * AD_GROMORE_EMPTY_VIEW, and only the layout-style-2 branch replaces it.
     */
    class PlaceholderDockerData : IDockerData<ICellData> {
        private var viewType: Int = AdViewType.AD_GROMORE_EMPTY_VIEW
        private var cellData: ICellData? = null

        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        fun setCellData(cellData: ICellData?) {
            this.cellData = cellData
        }

        override fun getViewType(): Int = viewType
        override fun getCellData(): ICellData? = cellData
    }

    override fun createDockerData(feedCell: ICellData?): IDockerData<ICellData>? {
        // A null extra is not an IFeedListData, so the style check below always takes the
        // ad-routing branch here.
        return createDockerData(feedCell, null)
    }

    override fun createDockerData(feedCell: ICellData?, extra: Any?): IDockerData<ICellData>? {
        // Example: an extra with listLayoutStyle 3, or an extra that is not a list, is routed by
        // adn type; listLayoutStyle 2 gives the UNKNOWN placeholder.
        if (extra !is IFeedListData || (extra is IFeedListData && extra.listLayoutStyle != 2)) {
            if (feedCell is AdFeedCell) {
                val adInfo = feedCell.adInfo
                val adModel = adInfo?.adModel
                when (adModel?.getAdnType()) {
                    0 -> {
                        // The cell is changed in place before the delegated provider runs; as?
                        // gives null instead of throwing if the result is not an IDockerData.
                        feedCell.cellType = 2
                        return DockerDataFactory.Provider.get("feed_ad").createDockerData(feedCell) as? IDockerData<ICellData>
                    }
                    // 纯穿山甲
                    12, 14, 13 -> {
                        feedCell.cellType = 24
                        return DockerDataFactory.Provider.get("pangle_ad").createDockerData(feedCell) as? IDockerData<ICellData>
                    }
                    else -> {
                        Logger.e("GroMoreDockerDataProvider", "adn type = ${adModel?.getAdnType()} error, invalid data")
                        // A null adInfo or adModel makes the when subject null, so it also lands
                        // here and gets a placeholder with the empty-ad view type.
                        return PlaceholderDockerData().also {
                            it.setCellData(feedCell)
                        }
                    }
                }
            }
            // Reached only when feedCell is not an AdFeedCell, null included, because every branch
            // of the when returns.
            Logger.e("GroMoreDockerDataProvider", "failed to create ad cell, invalid data")
            return null
        } else {
            // listLayoutStyle 为 2 时只返回占位数据
            return PlaceholderDockerData().also {
                it.setViewType(FeedUIConstants.ViewType.UNKNOWN)
                it.setCellData(feedCell)
            }
        }

    }

    /**
     * Fixed value 29, whatever the input.
     */
    override fun getCellType(): Int {
        return 29
    }
}
