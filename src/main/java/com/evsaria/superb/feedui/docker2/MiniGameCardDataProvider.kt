/*
 * Produces docker data for mini game card cells and drops them in immersive channels. The
 * one-argument form delegates to the two-argument form with a null paramData, so the immersive
 * check can only trigger when a caller passes feed list data. MiniGameCardData reports
 * MINI_GAME_ITEM_CARD as its view type unless its proxy supplies another.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.MiniGameCardFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData

class MiniGameCardDataProvider : IDockerDataProvider {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createMiniGameCardData(data as MiniGameCardFeedCell?)
    }

    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {
        return createMiniGameCardData(data as MiniGameCardFeedCell?, paramData)
    }

    /**
     * A fixed literal, not read from FeedUIConstants, so it must be kept in step with the cell
     * type by hand.
     */
    override fun getCellType(): Int {
        return 32
    }

    fun createMiniGameCardData(cellData: MiniGameCardFeedCell?): MiniGameCardData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellData), this, quickRedirect, false, 32214)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MiniGameCardData?
        }
        return createMiniGameCardData(cellData, null)
    }

    /**
     * Returns null only when paramData is an IFeedListData whose isImmersiveChannel is true. Any
     * other paramData, null included, yields data even when cellData is null.
     */
    fun createMiniGameCardData(cellData: MiniGameCardFeedCell?, paramData: Any?): MiniGameCardData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(cellData, paramData), this, quickRedirect, false, 32215)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as MiniGameCardData?
        }
        if (paramData is IFeedListData && paramData.isImmersiveChannel) {
            return null
        }
        return MiniGameCardData().also { it.cell = cellData }
    }


    /**
     * The view type does not depend on the cell, so every card shares one layout.
     */
    class MiniGameCardData : IDockerData<ICellData> {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        var cell: MiniGameCardFeedCell? = null

        override fun getCellData(): MiniGameCardFeedCell? {
            return cell
        }

        override fun getViewType(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32213)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return FeedUIConstants.ViewType.MINI_GAME_ITEM_CARD
        }
    }
}
