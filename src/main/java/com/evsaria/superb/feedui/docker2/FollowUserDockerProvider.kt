/*
 * Wraps FollowUserCell instances into docker data and chooses between two follow views based on
 * the cell id. createDockerData casts the cell and goes through createFollowData. The params
 * overload ignores params and delegates to the one-argument form, which logs and returns null for
 * a null cell. Both create methods consult the static changeQuickRedirect first; getCellType and
 * the data class do not.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.FollowUserCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants.ViewType

class FollowUserDockerProvider : IDockerDataProvider {

    class FollowUserDockerData : IDockerData<ICellData> {
        private var viewType: Int = 0
        private var feedCell: FollowUserCell? = null

        override fun getCellData(): ICellData? {
            return feedCell
        }

        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        fun setFeedCell(feedCell: FollowUserCell?) {
            this.feedCell = feedCell
        }

        override fun getViewType(): Int {
            return viewType
        }

        fun getFeedCell(): FollowUserCell? {
            return feedCell
        }
    }

    override fun getCellType(): Int {
        // Fixed cell type, returned without the redirect check.
        return 13
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // Throws ClassCastException for a non-null cell that is not a FollowUserCell.
        return createFollowData(data as FollowUserCell?)
    }

    override fun createDockerData(data: ICellData?, params: Any?): IDockerData<*>? {
        return createFollowData(data as FollowUserCell?,params)
    }

    fun createFollowData(dataCell: FollowUserCell?,params: Any?):FollowUserDockerData?{
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell, params), this, changeQuickRedirect, false, 32195)
            if (patch.isSupported) {
                return patch.result as FollowUserDockerData?
            }
        }
        return createFollowData(dataCell)
    }
    fun createFollowData(dataCell: FollowUserCell?): FollowUserDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(dataCell), this, changeQuickRedirect, false, 32194)
            if (patch.isSupported) {
                return patch.result as FollowUserDockerData?
            }
        }
        if (dataCell == null) {
            Logger.e(TAG, "failed to create cell, dataCell is null")
            return null
        }

        return FollowUserDockerData().apply {
            setFeedCell(dataCell)
            // Only a cell id of exactly 0 selects the header variant. cellId 0L gives
            // FEED_HEADER_FOLLOW_VIEW, while 42L or any other value, negatives included, gives
            // FEED_FOLLOW_VIEW.
            setViewType(if (dataCell.cellId == 0L)
                ViewType.FEED_HEADER_FOLLOW_VIEW
            else
                ViewType.FEED_FOLLOW_VIEW)
        }
    }

    companion object {
        private val TAG = FollowUserDockerProvider::class.java.simpleName
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
