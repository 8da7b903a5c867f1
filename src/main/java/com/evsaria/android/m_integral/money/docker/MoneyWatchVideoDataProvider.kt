/*
 * Turns MoneyWatchVideoFeedCell items into docker data for the watch-video card. The framework
 * asks getCellType which cells this provider handles, and createDockerData wraps each such cell in
 * a MoneyWatchVideoDockerData that the card's view holder later binds.
 */
package com.evsaria.android.m_integral.money.docker

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_integral.IMoneyExcitingService
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui_common.interfaces.PlaceholderCell

class MoneyWatchVideoDataProvider : IDockerDataProvider {
    override fun getCellType(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14751)
        if (result.isSupported) {
            return result.result as Int
        }

        return StoryCellTypes.moneyWatchVideoCardCellType
    }

    /**
     * The cast needs a non-null MoneyWatchVideoFeedCell; a null cell, or any other ICellData,
     * throws here.
     */
    override fun createDockerData(cellData: ICellData?): IDockerData<*> {
        return createData(cellData as MoneyWatchVideoFeedCell)
    }

    override fun createDockerData(cellData: ICellData?, extra: Any?): IDockerData<*> {
        return createDataWithExtra(cellData as MoneyWatchVideoFeedCell, extra)
    }

    fun createData(cell: MoneyWatchVideoFeedCell?): MoneyWatchVideoDockerData {
        val result = PatchProxy.proxy(arrayOf(cell), this, changeQuickRedirect, false, 14750)
        if (result.isSupported) {
            return result.result as MoneyWatchVideoDockerData
        }

        return createDataWithExtra(cell, null)
    }

    /**
     * The extra argument only goes to PatchProxy; the data built here holds just the cell.
     */
    fun createDataWithExtra(cell: MoneyWatchVideoFeedCell?, extra: Any?): MoneyWatchVideoDockerData {
        val result = PatchProxy.proxy(arrayOf(cell, extra), this, changeQuickRedirect, false, 14752)
        if (result.isSupported) {
            return result.result as MoneyWatchVideoDockerData
        }

        val docker = MoneyWatchVideoDockerData()
        docker.cell = cell
        return docker
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the feed cell for the view holder; getCellData hands back that same cell, and
     * getViewType matches the one used by the docker and its holder.
     */
    class MoneyWatchVideoDockerData : IDockerData<ICellData>, PlaceholderCell {

        var cell: MoneyWatchVideoFeedCell? = null

        override fun getViewType(): Int {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14749)
            if (result.isSupported) {
                return result.result as Int
            }

            return IMoneyExcitingService.acquireViewType

        }

        override fun getCellData(): ICellData? {
            return cell
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }
}
