/*
 * Turns an ad feed cell into docker data carrying a view type. The audience page decides the
 * branch: list layout style 2 yields an item with no cell and an unknown type, and an immersive
 * channel selects the immersive rules. Otherwise `resolveViewType` picks a Lynx template type for
 * eligible native cells, or else video, note or unknown. Both `createDockerData` overloads cast
 * and delegate to `createFeedData`.
 */
package com.evsaria.android.superb.m_ad.docker.adcell

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.excitingvideo.utils.extensions.isNotNullOrEmpty
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.android.module.i_lynx.ILynxService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.AdViewType
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData

class FeedAdDataProvider : IDockerDataProvider {
    override fun getCellType(): Int {
        return 2
    }

    /**
     * The cast needs a non-null `AdFeedCell`: a null or other cell throws here, before
     * `createFeedData`'s null check is reached.
     */
    override fun createDockerData(cellData: ICellData?): IDockerData<*>? {
        return createFeedData(cellData as AdFeedCell)
    }

    override fun createDockerData(cellData: ICellData?, audiencePage: Any?): IDockerData<*>? {
        return createFeedData(cellData as AdFeedCell, audiencePage)
    }

    /**
     * Passes a null audience page, so neither the layout-style branch nor the immersive branch
     * applies.
     */
    fun createFeedData(cellData: AdFeedCell?): FeedAdData? {
        val result = PatchProxy.proxy(arrayOf(cellData), this, changeQuickRedirect, false, 23895)
        if (result.isSupported) {
            return result.result as FeedAdData?
        }
        return createFeedData(cellData, null)
    }

    fun createFeedData(cellData: AdFeedCell?, audiencePage: Any?): FeedAdData? {
        val result = PatchProxy.proxy(arrayOf(cellData, audiencePage), this, changeQuickRedirect, false, 23893)
        if (result.isSupported) {
            return result.result as FeedAdData?
        }
        // Layout style 2 gets an empty item with an unknown view type
        if (audiencePage is IFeedListData && audiencePage.getListLayoutStyle() == 2) {
            // `getCellData` here is the new `FeedAdData`'s own getter, which returns its
            // still-null `adCell`. This branch runs before the null check, so it returns data even
            // for a null cell.
            return FeedAdData().apply {
                this.adCell = getCellData()
                this.viewType = FeedUIConstants.ViewType.UNKNOWN
            }
        }

        val cell = cellData ?: run {
            Logger.e(TAG, "failed to create ad cell, invalid data")
            return null
        }
        // Immersive only when the page is an `IFeedListData` that says so. Any other page type
        // uses the feed rules.
        val isImmersive = audiencePage is IFeedListData && audiencePage.isImmersiveChannel
        val viewType: Int = resolveViewType(cell, isImmersive)
        return FeedAdData().apply {
            this.adCell = cell
            this.viewType = viewType
        }
    }

    /**
     * In an immersive channel, a native Lynx cell with a template gets a type keyed by
     * "immersive_video_" plus the URL. A video ad gets the immersive video type, and anything
     * else, including notes, is unknown.
     */
    private fun resolveViewType(cell: AdFeedCell, isImmersive: Boolean): Int {
        val result = PatchProxy.proxy(arrayOf(cell, isImmersive), this, changeQuickRedirect, false, 23894)
        if (result.isSupported) {
            return result.result as Int
        }
        val isNativeAdCell = AdCellHelper.isNativeAdCell(cell)
        if (isImmersive) {
            val templateUrl = cell.adInfo?.templateUrl
            if (templateUrl.isNotNullOrEmpty() && isNativeAdCell &&
                cell.adInfo?.innerRenderType == AdInfo.RENDER_TYPE_LYNX) {
                return TypeGenerator.generateUniqueViewType("immersive_video_$templateUrl")
            } else if (AdCellHelper.isVideoAd(cell)) {
                return AdViewType.AD_VIEW_IMMERSIVE_VIDEO
            } else {
                Logger.e(TAG, "failed to parse ad cell, invalid view type")
                return FeedUIConstants.ViewType.UNKNOWN
            }
        }
        // The setting is read only for native cells in local test builds. When it is true, the
        // Lynx branch is skipped and the cell falls through to video or note.
        var isBdsAdNativeSwitchOpen = false
        if (isNativeAdCell && ChannelUtil.isLocalTest()) {
            isBdsAdNativeSwitchOpen = SettingService.getInstance().getValue("__ad_local__bds_force_native_ad_card", false, "bds_ad_settings")
        }
        val isGroMore2 = cell.isGroMoreAd_2()
        val lynxService = ServiceManager.getService(ILynxService::class.java)
        val enableGroMore2ForFeed = lynxService?.enableGromreFeedAd() ?: false
        // A GroMore 2 cell reaches the Lynx branch only if the Lynx service enables it. A missing
        // service counts as disabled.
        if (isNativeAdCell && !isBdsAdNativeSwitchOpen && (!isGroMore2 || enableGroMore2ForFeed)) {
            val lynxUrl = cell.adInfo?.templateUrl
            if (cell.adInfo?.innerRenderType == AdInfo.RENDER_TYPE_LYNX && !lynxUrl.isNullOrEmpty()) {
                // Keyed by the bare template URL, unlike the immersive key with its prefix.
                return TypeGenerator.generateUniqueViewType(cell.adInfo?.templateUrl)
            }
        }
        // Video is tested before note, so a cell matching both becomes `AD_VIEW_VIDEO`.
        return when {
            AdFeedCell.isVideoAd(cell) -> {
                AdViewType.AD_VIEW_VIDEO
            }
            AdFeedCell.isNoteAd(cell) -> {
                AdViewType.AD_VIEW_NOTE
            }
            else -> {
                Logger.e(TAG, "failed to parse ad cell, invalid view type")
                FeedUIConstants.ViewType.UNKNOWN
            }
        }
    }


    class FeedAdData : IDockerData<AdFeedCell> {

        var adCell: AdFeedCell? = null

        /** The dockers read the cell under this name too. */
        val cell: AdFeedCell? get() = adCell

        override fun getCellData(): AdFeedCell? {
            return adCell
        }

        @JvmField
        var viewType: Int = 0

        override fun getViewType(): Int = viewType
    }

    companion object {
        private val TAG: String = FeedAdDataProvider::class.java.simpleName
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
