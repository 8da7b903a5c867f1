/*
 * Wraps a follow-header placeholder into docker data whose view type is fixed. createDockerData
 * casts the input to FollowHeaderCellData and passes it through createHeaderData, which stores it
 * without checks, null included, in a new FollowHeaderDockerData; the params argument is accepted
 * but ignored. The provider and the cell both read their type from
 * FeedUIConstants.CellType.getFollowHeaderCellType, so the two agree. Each of the three classes
 * has its own static changeQuickRedirect, and a supported PatchProxy result replaces the body of
 * the method that asked.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.i_feedui.FeedUIConstants.ViewType
import com.evsaria.superb.i_feedui_common.interfaces.PlaceholderCell

class FollowHeaderDockerProvider : IDockerDataProvider {

    class FollowHeaderCellData : ICellData, PlaceholderCell {
        /**
         * Private and never written in this class, so every instance reports enabled true and type
         * 1.
         */
        private var enabled: Boolean = true
        private var type: Int = 1

        fun isEnabled(): Boolean {
            return enabled
        }

        fun getType(): Int {
            return type
        }

        override val cellType: Int get() {
            if (changeQuickRedirect != null) {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32196)
                if (patch.isSupported) {
                    return patch.result as Int
                }
            }
            return FeedUIConstants.CellType.getFollowHeaderCellType()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Whatever header it holds, getViewType returns FOLLOW_HEADER_FOLLOW_NOBODY unless a redirect
     * supplies another value.
     */
    class FollowHeaderDockerData : IDockerData<ICellData> {
        private var headerData: FollowHeaderCellData? = null

        /**
         * Reads through headerCellData, which returns the same field as getHeaderData.
         */
        override fun getCellData(): ICellData? {
            return headerCellData
        }

        fun getHeaderData(): FollowHeaderCellData? {
            return headerData
        }

        fun setHeaderData(headerData: FollowHeaderCellData?) {
            this.headerData = headerData
        }

        override fun getViewType(): Int {
            if (changeQuickRedirect != null) {
                val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32197)
                if (patch.isSupported) {
                    return patch.result as Int
                }
            }
            return ViewType.FOLLOW_HEADER_FOLLOW_NOBODY
        }

        val headerCellData: FollowHeaderCellData?
            get() = headerData

        /**
         * False when no header has been stored; otherwise the stored header's own enabled flag.
         */
        val isHeaderEnabled: Boolean
            get() {
                if (changeQuickRedirect != null) {
                    val patch = PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        32198
                    )
                    if (patch.isSupported) {
                        return patch.result as Boolean
                    }
                }
                return headerData?.isEnabled() ?: false
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun getCellType(): Int {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 32200)
            if (patch.isSupported) {
                return patch.result as Int
            }
        }
        return FeedUIConstants.CellType.getFollowHeaderCellType()
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // A null input passes the cast, but a non-null cell of another class throws
        // ClassCastException.
        return createHeaderData(data as FollowHeaderCellData?)
    }

    override fun createDockerData(data: ICellData?, params: Any?): IDockerData<*>? {
        return createHeaderData(data as FollowHeaderCellData?,params)
    }

    fun createHeaderData(headerData: FollowHeaderCellData?): FollowHeaderDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(headerData), this, changeQuickRedirect, false, 32199)
            if (patch.isSupported) {
                return patch.result as FollowHeaderDockerData?
            }
        }
        return FollowHeaderDockerData().apply { setHeaderData(headerData) }
    }

    fun createHeaderData(headerData: FollowHeaderCellData?,params: Any?): FollowHeaderDockerData? {
        if (changeQuickRedirect != null) {
            val patch = PatchProxy.proxy(arrayOf(headerData,params), this, changeQuickRedirect, false, 32201)
            if (patch.isSupported) {
                return patch.result as FollowHeaderDockerData?
            }
        }
        // Delegates so both overloads build the entry the same way; params never reaches it.
        return createHeaderData(headerData)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
