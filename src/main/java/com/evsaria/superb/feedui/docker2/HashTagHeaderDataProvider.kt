/*
 * Builds docker data for hashtag header cells and picks one of three header view types from the
 * cell's tag model. createDockerData casts the cell and calls createHashTagHeaderData, which
 * stores the cell and sets the view type from model.hashTag.type once, at creation. The cell's
 * model is mutable, so it must be set before the data is created: changing it later does not
 * change the stored view type. Every method that calls PatchProxy.proxy defers to its result when
 * it reports isSupported.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants

class HashTagHeaderDataProvider : IDockerDataProvider {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val TAG = HashTagHeaderDataProvider::class.java.simpleName
    }

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        return createHashTagHeaderData(data as HashTagHeaderCell?)
    }

    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {
        return createHashTagHeaderData(data as HashTagHeaderCell?, paramData)
    }

    override fun getCellType(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32226)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return FeedUIConstants.CellType.getHashTagHeaderCellType()
    }

    /**
     * The safe-call chain yields null when the item, its model or its hashTag is null. Example:
     * type 3 gives NEW_ACTIVITY and type 1 gives NEW_NORMAL, while type 2, any other value or a
     * null anywhere in the chain gives TOPIC_MASTER. A null item still returns data, with a null
     * cell.
     */
    fun createHashTagHeaderData(item: HashTagHeaderCell?): HashTagHeaderData {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(item), this, quickRedirect, false, 32225)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as HashTagHeaderData
        }
        return HashTagHeaderData().also { data ->
            data.cell = item
            data.setViewType(
                when (item?.model?.hashTag?.type) {
                    3 -> FeedUIConstants.ViewType.HASH_TAG_HEADER_NEW_ACTIVITY
                    1 -> FeedUIConstants.ViewType.HASH_TAG_HEADER_NEW_NORMAL
                    else -> {
                        FeedUIConstants.ViewType.HASH_TAG_HEADER_TOPIC_MASTER
                    }
                }
            )
        }
    }

    /**
     * paramData is used only in the proxy call and then dropped.
     */
    fun createHashTagHeaderData(item: HashTagHeaderCell?, paramData: Any?): HashTagHeaderData {
        val patchProxyResult = PatchProxy.proxy(arrayOf(item, paramData), this, quickRedirect, false, 32224)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as HashTagHeaderData
        }
        return createHashTagHeaderData(item)
    }

    /**
     * viewType is 0 until setViewType runs. getViewType never looks at the cell again.
     */
    class HashTagHeaderData : IDockerData<HashTagHeaderCell> {
        var cell: HashTagHeaderCell? = null

        override fun getCellData(): HashTagHeaderCell? {
            return cell
        }

        private var viewType: Int = 0
        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        override fun getViewType(): Int {
            return viewType
        }
    }


    /**
     * model may stay null, in which case the provider picks TOPIC_MASTER.
     */
    class HashTagHeaderCell : ICellData {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        var model: TagSchemaModel? = null

        override val cellType: Int get() {
            val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 32223)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            return FeedUIConstants.CellType.getHashTagHeaderCellType()
        }
    }
}
