/*
 * Produces docker data for recommend inner card cells and skips them in immersive channels. The
 * one-argument form calls the two-argument form with a null paramData, so only callers that pass
 * feed list data can trigger the immersive check. RecommendInnerCardData reports
 * RECOMMEND_ITEM_CARD as its view type unless its proxy supplies another, and each class checks
 * its own quickRedirect first.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.RecommendInnerCardFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.IFeedListData

class RecommendInnerCardDataProvider : IDockerDataProvider {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createRecommendInnerCardData(data as RecommendInnerCardFeedCell?)
    }

    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {
        return createRecommendInnerCardData(data as RecommendInnerCardFeedCell?, paramData)
    }

    /**
     * A fixed literal rather than a FeedUIConstants value, so any change must be matched by hand.
     */
    override fun getCellType(): Int {
        return 30
    }

    fun createRecommendInnerCardData(cellData: RecommendInnerCardFeedCell?): RecommendInnerCardData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellData), this, quickRedirect, false, 32218)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecommendInnerCardData?
        }
        return createRecommendInnerCardData(cellData, null)
    }

    /**
     * Example: paramData that is an IFeedListData with isImmersiveChannel true gives null. A
     * paramData of null, of any other type, or an IFeedListData with the flag false gives a
     * wrapper whose cell may itself be null.
     */
    fun createRecommendInnerCardData(cellData: RecommendInnerCardFeedCell?, paramData: Any?): RecommendInnerCardData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(cellData, paramData), this, quickRedirect, false, 32217)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecommendInnerCardData?
        }
        if (paramData is IFeedListData && paramData.isImmersiveChannel) {
            return null
        }
        return RecommendInnerCardData().also { it.cell = cellData }
    }


    /**
     * Holds the cell only and derives nothing from it.
     */
    class RecommendInnerCardData : IDockerData<ICellData> {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        var cell: RecommendInnerCardFeedCell? = null

        override fun getCellData(): RecommendInnerCardFeedCell? {
            return cell
        }

        override fun getViewType(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32216)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return FeedUIConstants.ViewType.RECOMMEND_ITEM_CARD
        }
    }
}
