/*
 * Builds docker data for live-sales ad cells of cell type 27. createDockerData casts to
 * AdFeedLiveCell and delegates to createCell. createCell reads listData as IFeedListData, wraps
 * the cell in AdLiveDockerData and asks resolveViewType for the type. That type depends on the
 * live info, the ad's render type and whether the list is an immersive channel.
 */
package com.evsaria.android.superb.m_ad.docker.adcell

import com.bytedance.common.utility.Logger
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData

/**
 * 卖货直播广告内容
 */
class AdLiveDataProvider : IDockerDataProvider {
    companion object {
        private val TAG = AdLiveDataProvider::class.java.simpleName
    }

    // cell type handled by this provider
    override fun getCellType(): Int = 27

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createCell(data as AdFeedLiveCell)
    }

    override fun createDockerData(data: ICellData?, listData: Any?): IDockerData<*>? {
        return createCell(data as AdFeedLiveCell, listData)
    }

    fun createCell(adFeedLiveCell: AdFeedLiveCell): AdLiveDockerData? {
        return createCell(adFeedLiveCell, null)
    }

    fun createCell(adFeedLiveCell: AdFeedLiveCell, listData: Any?): AdLiveDockerData? {
        // The safe cast yields null for absent or non-IFeedListData list data, which later counts
        // as a non-immersive channel.
        val feedListData = listData as? IFeedListData ?: null
        if (adFeedLiveCell !is AdFeedLiveCell) {
            Logger.e(TAG, "failed to create ad cell, invalid data")
            return null
        }
        val liveAdDockerData = AdLiveDockerData()
        liveAdDockerData.liveCell = adFeedLiveCell
        // The immersive flag is true only when listData is an IFeedListData whose
        // isImmersiveChannel is set.
        liveAdDockerData.setViewType(resolveViewType(adFeedLiveCell, feedListData != null && feedListData.isImmersiveChannel))
        return liveAdDockerData
    }

    private fun resolveViewType(adFeedLiveCell: AdFeedLiveCell, isImmersiveChannel: Boolean): Int {
        var cellType = adFeedLiveCell.cellType
        // UNKNOWN is returned when saasLiveInfo is null or empty, or when the cell type is
        // anything but 27.
        var viewType = FeedUIConstants.ViewType.UNKNOWN
        val saasLiveInfo = adFeedLiveCell?.saasLiveInfo
        if (saasLiveInfo.isNullOrEmpty()) {
            Logger.e(TAG, "failed to parse ad live cell, invalid view type")

        } else {
            val adInfo = adFeedLiveCell.adInfo ?: null
            // An empty string here, from a missing adInfo or URL, sends a Lynx ad down the
            // fixed-type branch below.
            val templateUrl: String = (adInfo?.templateUrl) ?: ""
            // True only when adInfo exists and its innerRenderType equals RENDER_TYPE_LYNX.
            val isLynxTemplate = adFeedLiveCell?.adInfo != null && adFeedLiveCell.adInfo?.innerRenderType == AdInfo.RENDER_TYPE_LYNX
            when (cellType) {
                27 -> {
                    // A Lynx ad with template URL "t" gets a type generated from "immersive_t" in
                    // immersive channels and from "t" elsewhere. The same template is therefore
                    // keyed differently in the two kinds of list.
                    if (isLynxTemplate && templateUrl.isNotEmpty()) {
                        if (isImmersiveChannel) {
                            viewType = TypeGenerator.generateUniqueViewType("immersive_$templateUrl")
                        } else {
                            viewType = TypeGenerator.generateUniqueViewType(templateUrl)
                        }
                    } else {
                        // Non-Lynx ads, or Lynx ads without a URL, use one of the two fixed
                        // qian-chuan video types chosen by the immersive flag.
                        viewType = if (isImmersiveChannel) {
                            AdViewType.AD_QIAN_CHUAN_VIDEO_IMMERSIVE_VIEW
                        } else {
                            AdViewType.AD_QIAN_CHUAN_VIDEO_VIEW
                        }
                    }
                }

                else -> Logger.e(TAG, "failed to parse ad cell, invalid view type")
            }
        }

        return viewType
    }

    class AdLiveDockerData : IDockerData<ICellData> {
        /**
         * Stays 0 until createCell calls setViewType.
         */
        private var viewType: Int = 0

        var liveCell: AdFeedLiveCell? = null

        fun setViewType(type: Int) {
            viewType = type
        }

        override fun getCellData(): ICellData? {
            return getCell()
        }

        override fun getViewType(): Int {
            return viewType
        }

        fun getCell(): AdFeedLiveCell? {
            return liveCell
        }
    }

}
