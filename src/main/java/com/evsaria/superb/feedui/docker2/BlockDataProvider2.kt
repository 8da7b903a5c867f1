/*
 * Turns feed block cells into docker data objects that carry the cell and a view type.
 * createDockerData casts the incoming cell and hands it to createBlockData, which wraps it in a
 * BlockData and asks resolveViewType for the view type. resolveViewType first runs
 * isSupportedCell, then dispatches on the block's blockType to the album or game resolvers, which
 * refine the result by layoutStyle. Every method that calls PatchProxy.proxy returns the proxy's
 * result when it reports isSupported, and skips its own body in that case.
 */
package com.evsaria.superb.feedui.docker2

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockInfo
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants
import com.evsaria.superb.m_feedui_common.docker.FeedCellData

class BlockDataProvider2 : IDockerDataProvider {
    companion object {
        /**
         * Shared by every PatchProxy.proxy call in this provider; JvmField exposes it as a plain
         * static field.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val TAG = BlockDataProvider2::class.java.simpleName
    }

    /**
     * The cast throws ClassCastException when data is a non-null ICellData of another class; a
     * null data passes through and yields null.
     */
    override fun createDockerData(data: ICellData?): IDockerData<*>? {

        return createBlockData(data as BlockCell?)
    }

    /**
     * paramData reaches createBlockData, but its two-argument form passes only the cell on, so the
     * result matches the one-argument call.
     */
    override fun createDockerData(data: ICellData?, paramData: Any?): IDockerData<*>? {

        return createBlockData(data as BlockCell?, paramData)
    }

    override fun getCellType(): Int {

        return FeedUIConstants.CellType.BLOCK
    }

    /**
     * Returns null for a null cell; otherwise returns a BlockData whose cell is set before its
     * view type. The view type is UNKNOWN when the cell fails isSupportedCell.
     */
    fun createBlockData(blockCell: BlockCell?): BlockData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(blockCell), this, quickRedirect, false, 32209)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BlockData?
        }
        return blockCell?.let {
            BlockData().apply {
                cell = it
                setViewType(resolveViewType(it))
            }
        }
    }

    fun createBlockData(blockCell: BlockCell?, paramData: Any?): BlockData? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(blockCell, paramData), this, quickRedirect, false, 32212)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BlockData?
        }
        return createBlockData(blockCell)
    }

    /**
     * layoutStyle 2 gives the double-column album. A value of 1, or any other value such as 0,
     * gives SINGLE_COLUMN_ALBUM.
     */
    private fun resolveAlbumViewType(blockInfo: BlockInfo): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(blockInfo), this, quickRedirect, false, 32208)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return when {
            blockInfo.layoutStyle == 2 -> {
                FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM
            }
            blockInfo.layoutStyle == 1 -> {
                FeedUIConstants.ViewType.SINGLE_COLUMN_ALBUM
            }
            else -> FeedUIConstants.ViewType.SINGLE_COLUMN_ALBUM
        }
    }

    /**
     * Example: blockType 6 with a real cell type of 1 passes isSupportedCell and goes to
     * resolveGameViewType, while blockType 6 with cell type 15 fails the check and returns
     * UNKNOWN. blockType 3 passes the check but has no branch in the when below, so it reaches the
     * else and gets UNKNOWN.
     */
    private fun resolveViewType(blockCell: BlockCell): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(blockCell), this, quickRedirect, false, 32207)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        if (!isSupportedCell(blockCell)) {
            return FeedUIConstants.ViewType.UNKNOWN
        }
        val blockInfo = blockCell.getBlockInfo()
        return when (blockInfo.blockType) {
            1, 2 -> {
                // The return inside the branch leaves the method at once with the resolver's
                // value.
                return resolveAlbumViewType(blockInfo)
            }
            5, 6, 13 -> {
                return resolveGameViewType(blockCell)
            }
            9 -> {
                FeedUIConstants.ViewType.FOLLOW_RECOMMEND_USER_WITH_HOT_ITEM
            }
            else -> {
                FeedUIConstants.ViewType.UNKNOWN
            }
        }
    }

    /**
     * Only called from resolveViewType for blockType 5, 6 or 13, so the final else is not reached
     * on that path. Type 5 ignores layoutStyle. Types 6 and 13 map the same way: layoutStyle 2
     * gives double-column and any other value gives single-column.
     */
    private fun resolveGameViewType(blockCell: BlockCell): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(blockCell), this, quickRedirect, false, 32211)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        val blockInfo = blockCell.getBlockInfo()
        return when {
            blockInfo.blockType == 5 -> {
                FeedUIConstants.ViewType.GAME_RANK
            }
            blockInfo.blockType == 6 -> {
                when {
                    blockInfo.layoutStyle == 2 -> {
                        FeedUIConstants.ViewType.DOUBLE_COLUMN_GAME
                    }
                    else -> {
                        FeedUIConstants.ViewType.SINGLE_COLUMN_GAME
                    }
                }
            }
            blockInfo.blockType == 13 -> {
                when {
                    blockInfo.layoutStyle == 2 -> {
                        FeedUIConstants.ViewType.DOUBLE_COLUMN_GAME
                    }
                    else -> FeedUIConstants.ViewType.SINGLE_COLUMN_GAME
                }
            }
            else -> {
                FeedUIConstants.ViewType.UNKNOWN
            }
        }
    }

    /**
     * Checks that the block type agrees with the cellType of the wrapped real cell, not with
     * BlockCell.cellType, which is always BLOCK. Any block type not listed fails, and types 3 and
     * 9 pass whatever the cell type.
     */
    private fun isSupportedCell(blockCell: BlockCell): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(blockCell), this, quickRedirect, false, 32210)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val blockType = blockCell.getBlockInfo().blockType
        val cellType = blockCell.getRealData().cellType
        // Album blocks need cell type 15, game blocks need cell type 1.
        return when {
            blockType == 1 || blockType == 2 -> {
                cellType == 15
            }
            blockType == 3 -> {
                true
            }
            blockType == 9 -> {
                true
            }
            blockType == 5 || blockType == 6 || blockType == 13 -> {
                cellType == 1
            }
            else -> {
                false
            }
        }
    }

    /**
     * A mutable holder whose viewType stays 0 until setViewType runs; createBlockData calls it
     * right after construction.
     */
    class BlockData : IDockerData<ICellData> {
        var cell: BlockCell? = null

        override fun getCellData(): BlockCell? {
            return cell
        }

        fun setViewType(viewType: Int) {
            this.viewType = viewType
        }

        override fun getViewType(): Int {
            return viewType
        }

        private var viewType: Int = 0
    }

    /**
     * cellType reports the BLOCK cell type whatever the wrapped cell is. indexInBlock is stored
     * here but not read in this file.
     */
    class BlockCell(private val realData: AbsFeedCell, private val blockInfo: BlockInfo, val indexInBlock: Int) : FeedCellData {

        override val cellType: Int get() {

            return FeedUIConstants.CellType.BLOCK
        }

        override fun getRealData(): AbsFeedCell {
            return realData
        }

        override fun getBlockInfo(): BlockInfo {
            return blockInfo
        }
    }
}
