/*
 * Wraps ItemFeedCell instances into docker data that always render as CommonViewTypes.ITEM_FEED.
 * The provider reports StoryCellTypes.fakeItemCellType as its cell type. Both createItemData
 * overloads end in the one-argument form, which returns null for a null cell and otherwise a new
 * ItemFeedDockerData around it, so params never affects the result. getCellType and both
 * createItemData overloads first ask PatchProxy when the static changeQuickRedirect is set.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.m_feedui_common.CommonViewTypes

class ItemFeedDockerProvider : IDockerDataProvider {
    /**
     * The cell is fixed at construction and non-null, so getCellData never returns null here.
     */
    class ItemFeedDockerData(val feedCell: ItemFeedCell) : IDockerData<ICellData> {

        override fun getCellData(): ICellData? {
            return feedCell
        }

        override fun getViewType(): Int {
            return CommonViewTypes.ITEM_FEED
        }
    }

    override fun getCellType(): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32177)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        return StoryCellTypes.fakeItemCellType
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // Throws ClassCastException for a non-null cell of another class.
        return createItemData(data as ItemFeedCell?)
    }

    override fun createDockerData(data: ICellData?, params: Any?): IDockerData<*>? {
        return createItemData(data as ItemFeedCell?, params)
    }

    fun createItemData(dataCell: ItemFeedCell?): ItemFeedDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell), this, changeQuickRedirect, false, 32176)
            if (patch.isSupported) {
                return patch.result as ItemFeedDockerData?
            }
        }
        // A null cell yields null without any log entry, unlike the create methods of
        // FeedCellDockerProvider and FollowUserDockerProvider.
        return if (dataCell != null) ItemFeedDockerData(dataCell) else null
    }

    fun createItemData(dataCell: ItemFeedCell?, params: Any?): ItemFeedDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell, params), this, changeQuickRedirect, false, 32178)
            if (patch.isSupported) {
                return patch.result as ItemFeedDockerData?
            }
        }
        return createItemData(dataCell)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
