/*
 * Turns feed cells into docker data items, adds an explore banner to the headers, and inserts
 * block header items between blocks. convertToDockerData expands each BlockFeedCell into a header
 * item and its child items. Across pages it tracks lastBlockCell, so that a load-more page whose
 * first block continues the previous feed block is merged vertically and gets no new header.
 * onDockerDataListUpdated then walks the full list and inserts BlockHeaderCellData items, with
 * styles that depend on neighbouring items. Any created item is dropped when dockerFactory does
 * not support its view type.
 */
package com.evsaria.superb.feedui.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.cell.RecommendChannelBannerInfo
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockType
import com.evsaria.superb.dockerbase.dockerData.DockerDataFactory2 as DockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.feedui.docker2.BlockDataProvider2.BlockCell
import com.evsaria.superb.feedui.docker2.FollowHeaderDockerProvider.FollowHeaderCellData
import com.evsaria.superb.feedui.util.FeedBannerHelper
import com.evsaria.superb.i_feedui_common.model.FeedListRequest
import com.evsaria.superb.m_feedui_common.FeedCellType
import com.evsaria.superb.m_feedui_common.docker.BlockHeaderCellData
import com.evsaria.superb.m_feedui_common.viewmodel.FeedViewModel
import java.util.ArrayList
import java.util.Vector

/**
 * bannerEnabled is only reported through isBannerEnabled. The explore banner is gated separately,
 * by the list id, the request and FeedBannerHelper's info.
 */
open class FeedListViewModel(
    listId: String,
    dockerDataFactory: DockerDataFactory,
    dockerFactory: DockerFactory2,
    pageSize: Int,
    private val bannerEnabled: Boolean
) :
    FeedViewModel(listId, dockerDataFactory, dockerFactory, pageSize) {

    //初始化存储，用于存储上一次的BlockCell
    private var lastBlockCell: BlockFeedCell? = null

    override fun addHeaderAndFooter(
        request: FeedListRequest,
        resp: ModelResult<FeedResponse>,
        outHeaderList: ArrayList<IDockerData<*>>,
        outFooterList: ArrayList<IDockerData<*>>,
    ) {
        // The base headers are added first, so the banner, when added, ends up after them at the
        // end of outHeaderList.
        super.addHeaderAndFooter(request, resp, outHeaderList, outFooterList)

        // The banner is considered only on a first load that is also a refresh of an explore list,
        // and only when the helper returns info with enableBanner true; null counts as off.
        if (ListIdUtil.isInFeedExplore(getListId()) && request.isFirstLoad && request.isRefresh) {
            val bannerInfo = FeedBannerHelper.getBannerInfo()
            if (bannerInfo != null && bannerInfo.enableBanner == true) {
                addBannerCell(outHeaderList, bannerInfo)
            }
        }
    }

    private fun addBannerCell(result: ArrayList<IDockerData<*>>, bannerInfo: RecommendChannelBannerInfo) {
        val needShowBanner = bannerInfo.showBanner == true
        // With the default of 2 and a stored count of 0, the banner shows and the count becomes 1.
        // It shows again and the count becomes 2, then it stops, because 2 > 2 fails.
        val dismissRefreshCount = bannerInfo.dismissRefreshCount ?: 2
        // a non-positive dismiss count means the banner never gets dismissed
        val alwaysShowBanner = dismissRefreshCount <= 0
        val refreshCount = FeedBannerHelper.getRefreshCount(getListId())

        // The counter rises only when the banner is actually added, and that includes the
        // always-show case. A showBanner that is null or false suppresses the banner outright.
        if (needShowBanner && (alwaysShowBanner || dismissRefreshCount > refreshCount)) {
            FeedBannerHelper.increaseRefreshCount(getListId())
            val bannerFeedCell = FeedBannerHelper.buildBannerFeedCell(bannerInfo)
            result.add(bannerFeedCell)
        }
    }

    override fun convertToDockerData(cells: List<AbsFeedCell>?, request: FeedListRequest): List<IDockerData<*>> {
        // Null or empty input returns no items and leaves lastBlockCell untouched.
        if (cells.isNullOrEmpty()) return emptyList()

        // This must run before the loop, because both the merge decision for the first cell and
        // the index offset in buildBlockDockerData read the lastBlockCell it leaves behind.
        updateLastBlockCell(cells, request)

        val dockers = ArrayList<IDockerData<*>>()
        for (i in cells.indices) {
            val cell = cells[i]
            // Only the page's first cell can continue the previous page's block, and it then gets
            // no header item of its own; every other block is built with its header.
            if (cell is BlockFeedCell) {
                dockers.addAll(
                    if (i == 0 && lastBlockCell != null)
                        buildBlockDockerData(cell, true)
                    else
                        buildBlockDockerData(cell, false)
                )
            } else {
                // Non-block cells convert directly, and null results or unsupported view types are
                // silently dropped.
                val data = dockerDataFactory.createDockerData(cell, getFeedListData())
                    ?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
                data?.let { dockers.add(data) }
            }
        }

        //更新lastBlockCel
        val lastCell = cells[cells.size - 1]
        if (lastCell is BlockFeedCell) {
            lastBlockCell = if (BlockType.isFeedBlock(lastCell.blockInfo.blockType)) {
                lastCell
            } else {
                null
            }
        } else {
            lastBlockCell = null
        }

        return dockers
    }

    /**
     * Walks the whole list in place and inserts header items ahead of blocks. The local
     * lastBlockCell shadows the field and tracks the last block seen in this pass.
     */
    override fun onDockerDataListUpdated(dockerDataList: Vector<IDockerData<*>>) {
        var lastBlockCell: BlockFeedCell? = null
        var lastBlockHeaderAppendedPos = -1
        var i = -1
        // An insertion at i shifts the block to i+1, so lastBlockHeaderAppendedPos becomes i+2,
        // and the loop skips that block instead of visiting it again.
        while (++i < dockerDataList.size) {
            val dockerData = dockerDataList[i]
            val cell = dockerData.cellData
            if (i == 0) {
                if (cell is BlockFeedCell) {
                    // block types 7, 10 and 15 and untitled blocks get no leading header
                    if (cell.blockInfo.blockType != 7
                        && cell.blockInfo.blockType != 10
                        && !TextUtils.isEmpty(cell.blockInfo.title)
                        && cell.blockInfo.blockType != 15
                    ) {
                        val headerData = BlockHeaderCellData()
                        headerData.cellStyle = 12
                        val factoryData = dockerDataFactory.createDockerData(headerData)
                            ?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
                        // If header creation fails here, the leading block is not remembered, and
                        // lastBlockCell stays null for this pass.
                        factoryData?.let {
                            dockerDataList.add(i, factoryData)
                            lastBlockHeaderAppendedPos = i + 2
                            lastBlockCell = cell
                        }
                    } else {
                        lastBlockHeaderAppendedPos = i + 1
                        lastBlockCell = cell
                    }
                }
            } else {
                if (i < lastBlockHeaderAppendedPos) continue
                val lastData = dockerDataList[i - 1]
                val lastCell = lastData.cellData
                // Non-block items need no header, and a block already preceded by a header item is
                // left alone.
                if (cell !is BlockFeedCell || lastCell?.cellType == FeedCellType.BLOCKS_HEADER) {
                    continue
                }
                val headerData = BlockHeaderCellData()
                //添加标题
                if (lastCell is BannerFeedCell) {
                    if (cell.blockInfo.blockType == 7) {
                        headerData.cellStyle = 12
                    } else {
                        if (TextUtils.isEmpty(cell.blockInfo.title)) {
                            headerData.cellStyle = 10
                        } else {
                            headerData.cellStyle = 22
                        }
                    }
                } else {
                    // After a type 7 block only titleStyle is set: 4 when the block is untitled, 2
                    // when it has a title.
                    if (lastBlockCell?.blockInfo?.blockType == 7) {
                        headerData.titleStyle = if (cell.blockInfo.title.isNullOrEmpty()) {
                            4
                        } else {
                            2
                        }
                    } else {
                        // Otherwise the cases are checked in order. Types 10 and 15 get titleStyle
                        // 0, type 9 after a follow header gets cellStyle 22, and a feed block with
                        // layoutStyle 1 gets titleStyle 5 or 3 depending on its title. Anything
                        // else gets cellStyle 36.
                        if (cell.blockInfo.blockType == 10
                            || cell.blockInfo.blockType == 15
                        ) {
                            headerData.titleStyle = 0
                        } else if (cell.blockInfo.blockType == 9
                            && lastCell is FollowHeaderCellData
                        ) {
                            headerData.cellStyle = 22
                        } else if (BlockType.isFeedBlock(cell.blockInfo.blockType)
                            && 1 == cell.blockInfo.layoutStyle
                        ) {
                            headerData.titleStyle = if (cell.blockInfo.title.isNullOrEmpty()) {
                                5
                            } else {
                                3
                            }
                        } else {
                            headerData.cellStyle = 36
                        }
                    }
                }
                val factoryData = dockerDataFactory.createDockerData(headerData)
                    ?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
                factoryData?.let {
                    dockerDataList.add(i, factoryData)
                    lastBlockHeaderAppendedPos = i + 2
                }
                // The block is remembered even when no header item could be created for it.
                lastBlockCell = cell
            }
        }
    }

    /**
     * Without a merge, the block cell itself becomes the first item. Type 3 children are converted
     * as plain cells, and all other children are wrapped in BlockCell with their position in the
     * block.
     */
    private fun buildBlockDockerData(
        blockHeaderCell: BlockFeedCell,
        needVerticalMerge: Boolean
    ): List<IDockerData<*>> {
        val result = mutableListOf<IDockerData<*>>()
        if (!needVerticalMerge) {
            val headDockerData = dockerDataFactory.createDockerData(blockHeaderCell)?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
            headDockerData?.let { result.add(it) }
        }
        val cellList: MutableList<AbsFeedCell>? = blockHeaderCell.blockInfo.cellList
        if (cellList != null) {
            if (blockHeaderCell.blockInfo.blockType == 3) {
                cellList.forEach {
                    val dockerData = dockerDataFactory.createDockerData(it, getFeedListData())?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
                    dockerData?.let { result.add(it) }
                }
            } else {
                for (index in cellList.indices) {
                    val cell = cellList[index]
                    val blockCell =
                        if (needVerticalMerge) {
                            BlockCell(
                                cell,
                                blockHeaderCell.blockInfo,
                                index + (lastBlockCell?.blockInfo?.cellList?.size ?: 0)
                            )
                        } else {
                            BlockCell(
                                cell,
                                blockHeaderCell.blockInfo,
                                index
                            )
                        }

                    val dockerData = dockerDataFactory.createDockerData(blockCell)
                        ?.takeIf { dockerFactory.isViewTypeSupported(it.viewType) }
                    dockerData?.let {
                        result.add(it)
                    }
                }
            }
            // Prepends the previous block's cells to this block's cellList, changing the response
            // data. The merged block then carries the cumulative list, so the next continuation is
            // offset by the total: 7 after 4 plus 3.
            if (needVerticalMerge && lastBlockCell != null) {
                val lastBlockCellCells = lastBlockCell?.run {
                    this.blockInfo?.run { this.cellList }
                }
                if (lastBlockCellCells != null) {
                    blockHeaderCell.blockInfo?.cellList?.addAll(0, lastBlockCellCells)
                }
            }
        }
        return result
    }

    //用来更新lastBlockCell
    private fun updateLastBlockCell(cells: List<AbsFeedCell>, request: FeedListRequest?) {
        if (request == null) return

        if (request.isRefresh) {
            lastBlockCell = null
        }

        if (request.isLoadMore) {
            val nextCell = cells[0]
            if (nextCell !is BlockFeedCell) {
                lastBlockCell = null
            }
            (nextCell as? BlockFeedCell)?.let {
                if (!BlockType.isFeedBlock(it.blockInfo.blockType)) {
                    lastBlockCell = null
                }
                //同一种blocktype
                val nextCellBlockType = it.blockInfo.blockType
                if (nextCellBlockType == lastBlockCell?.blockInfo?.blockType) {
                    return
                } else {
                    lastBlockCell = null
                }
            }
        }
    }

    override fun isBannerEnabled(): Boolean {
        return bannerEnabled
    }


    /**
     * Ignores modelClass and always builds a FeedListViewModel from the stored arguments;
     * enableBanner defaults to false.
     */
    class ViewModelFactory(
        private val listId: String,
        private val dockerDataFactory: DockerDataFactory,
        private val dockerFactory: DockerFactory2,
        private val pageSize: Int,
        private val enableBanner: Boolean = false
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeedListViewModel(
                listId,
                dockerDataFactory,
                dockerFactory,
                pageSize,
                enableBanner
            ) as T
        }
    }
}
