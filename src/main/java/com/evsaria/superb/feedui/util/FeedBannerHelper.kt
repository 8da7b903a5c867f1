/*
 * Holds process-wide helpers for the recommend-channel banner. It keeps an in-memory refresh
 * counter per list, pulls the feed cell out of docker data, and parses the banner config from
 * settings. The parsed RecommendChannelBannerInfo can then be wrapped by buildBannerFeedCell into
 * banner docker data. Each method defers to PatchProxy first. The counter map is a plain HashMap
 * in a singleton, so counts live for the process lifetime and are not synchronized.
 */
package com.evsaria.superb.feedui.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RecommendChannelBannerInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.gson.GsonCache
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.feedui.docker2.BannerDataProvider
import com.evsaria.superb.m_feedui_common.docker.FeedCellData
import org.json.JSONObject

object FeedBannerHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Keyed by list id, and a missing key reads as 0; nothing here resets or removes entries.
     */
    private val feedRefreshCountByUser = HashMap<String, Int>()

    fun increaseRefreshCount(listId: String) {
        if (PatchProxy.proxy(arrayOf<Any>(listId), this, changeQuickRedirect, false, 33676).isSupported) {
            return
        }
        // A negative stored count is treated as zero before incrementing
        var count = (feedRefreshCountByUser[listId] ?: 0).let {
            if (it < 0) 0 else it
        }
        // For example, an absent entry gives 0 and stores 1, and a stored -3 is clamped to 0 and
        // stores 1.
        count += 1
        feedRefreshCountByUser[listId] = count
    }

    fun getRefreshCount(listId:String): Int {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any>(listId), this, changeQuickRedirect, false, 33678)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // An unknown list id returns 0; a stored negative value is returned as it is, without the
        // clamping that increaseRefreshCount applies.
        return feedRefreshCountByUser[listId] ?: 0
    }

    fun getFeedCell(data: IDockerData<*>?): AbsFeedCell? {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 33679)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as AbsFeedCell?
        }
        // FeedCellData is unwrapped through getFeedCell, and a cellData that is already an
        // AbsFeedCell is returned directly. Null data, null cellData, or any other type yields
        // null.
        return data?.cellData?.let {
            if (it is FeedCellData) {
                it.getFeedCell()
            } else if (it is AbsFeedCell) {
                it
            }else {
                null
            }
        }
    }

    fun getBannerInfo(): RecommendChannelBannerInfo? {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 33680)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecommendChannelBannerInfo?
        }
        return try {
            // When the setting is absent, the default empty JSONObject serializes to "{}". Gson
            // then returns an object whose fields come from no JSON, rather than null.
            GsonCache.inst().gson.fromJson(SettingService.getInstance().getValue(SettingKeyValues.KEY_BDS_BANNER_CONFIG,JSONObject()).toString(),RecommendChannelBannerInfo::class.java)
        } catch (e: Throwable) {
            // Any lookup or parse failure is printed and mapped to null, so callers must handle a
            // null config.
            e.printStackTrace()
            null
        }
    }

    fun buildBannerFeedCell(bannerInfo:RecommendChannelBannerInfo): BannerDataProvider.BannerDockerData {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any>(bannerInfo), this, changeQuickRedirect, false, 33675)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BannerDataProvider.BannerDockerData
        }
        val result = BannerDataProvider.BannerDockerData()
        // simpleBanner, together with the recommend-channel cell type below, marks this data as
        // the simple banner built from settings.
        result.simpleBanner = true
        val cell = BannerFeedCell()
        cell.simpleBannerInfo = bannerInfo
        cell.cellType = StoryCellTypes.recommendChannelBannerCellType
        result.cell = cell
        return result
    }

}
