/*
 * Wraps BlockFeedCell cells for cell type 14 in BlockDockerData. The view type is left to be
 * chosen later from the cell's blockType. Both createDockerData overloads end in the one-argument
 * builder, so extraInfo has no effect.
 */
package com.evsaria.superb.feedui.docker2

import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui.FeedUIConstants

class BlockDataProvider : IDockerDataProvider {
    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        // data must be a BlockFeedCell or null, since any other type makes the cast throw.
        return createBlockData(data as BlockFeedCell?)
    }

    override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? {
        return createBlockData(data as BlockFeedCell?, extraInfo)
    }

    fun createBlockData(cell: BlockFeedCell?): BlockDockerData? {
        if (cell == null) {
            return null
        }
        val temp = BlockDockerData()

        temp.cell = cell

        return temp
    }

    fun createBlockData(cell: BlockFeedCell?, extraInfo: Any?): BlockDockerData? {
        return createBlockData(cell)
    }

    override fun getCellType(): Int = 14

    class BlockDockerData : IDockerData<ICellData> {
        var cell: BlockFeedCell? = null

        override fun getCellData(): ICellData? {
            return cell
        }

        override fun getViewType(): Int {
            // The view type is worked out on each call, so replacing cell or its blockInfo later
            // changes the result. A null cell, a null blockInfo or an unlisted blockType such as 3
            // all give TEXT_BLOCK.
            return when(cell?.blockInfo?.blockType) {
                15 -> FeedUIConstants.ViewType.RELATED_RECOMMEND_HASH_TAG_LIST
                10 -> FeedUIConstants.ViewType.FOLLOW_RECOMMEND_USERS_LIST
                16 -> FeedUIConstants.ViewType.DISCUSSION_HOT_QUESTION
                7 -> FeedUIConstants.ViewType.NAVIGATION_BLOCK
                else -> FeedUIConstants.ViewType.TEXT_BLOCK
            }

        }
    }
}
