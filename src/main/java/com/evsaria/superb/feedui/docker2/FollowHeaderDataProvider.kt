/*
 * Supplies docker data for the follow header placeholder cell. createDockerData casts the cell and
 * passes it to createFollowHeaderData, which wraps it in a FollowHeaderData. Unless a proxy
 * supplies a result, that data reports FOLLOW_HEADER_NO_NEW_TIP as its view type whatever the cell
 * holds. The provider and the cell both read the follow header cell type from FeedUIConstants, so
 * they pair up, and each of the three classes checks its own quickRedirect through
 * PatchProxy.proxy before running its body.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui_common.interfaces.PlaceholderCell

class FollowHeaderDataProvider : IDockerDataProvider {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createFollowHeaderData(data as FollowHeaderCell?)
    }

    /**
     * A non-null data of another ICellData class makes the cast throw ClassCastException.
     * paramData goes only into the proxy call of the two-argument form and is then dropped.
     */
    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {
        return createFollowHeaderData(data as FollowHeaderCell?, paramData)
    }

    override fun getCellType(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32205)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return FeedUIConstants.CellType.getFollowHeaderCellType()
    }

    /**
     * Never returns null from its own body: a null cellData still yields a FollowHeaderData whose
     * cell is null.
     */
    fun createFollowHeaderData(cellData: FollowHeaderCell?): FollowHeaderData {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellData), this, quickRedirect, false, 32204)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as FollowHeaderData
        }
        return FollowHeaderData().also {
            it.cell = cellData
        }
    }

    fun createFollowHeaderData(cellData: FollowHeaderCell?, paramData: Any?): FollowHeaderData {
        val patchProxyResult = PatchProxy.proxy(arrayOf(cellData, paramData), this, quickRedirect, false, 32206)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as FollowHeaderData
        }
        return createFollowHeaderData(cellData)
    }

    class FollowHeaderData : IDockerData<ICellData> {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        var cell: FollowHeaderCell? = null

        override fun getCellData(): FollowHeaderCell? {
            return cell
        }

        override fun getViewType(): Int {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32203)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return FeedUIConstants.ViewType.FOLLOW_HEADER_NO_NEW_TIP
        }
    }

    /**
     * Holds no state of its own. Its cellType matches the provider's getCellType, which is how the
     * two are paired.
     */
    class FollowHeaderCell : ICellData, PlaceholderCell {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        override val cellType: Int get() {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32202)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return FeedUIConstants.CellType.getFollowHeaderCellType()
        }
    }
}
