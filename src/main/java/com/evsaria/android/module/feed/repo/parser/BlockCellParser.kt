/*
 * Builds a BlockFeedCell from JSON by deserializing the block with Gson and then parsing its child
 * cells separately through FeedCellFactory, so child parsing recurses into the general cell
 * dispatcher. propagateRequestId only reaches children already stored on blockInfo.cellList, so it
 * takes effect only after parseBlockCell has filled that list.
 */
package com.evsaria.android.module.feed.repo.parser

import com.bytedance.common.utility.collection.CollectionUtils
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONObject

object BlockCellParser {
    // Callers reach this object as `BlockCellParser.instance`.
    @JvmStatic
    val instance: BlockCellParser get() = this


    fun parseBlockCell(blockCellJsonObject: JSONObject, animated: Boolean): BlockFeedCell {
        val blockInfoJsonObject = blockCellJsonObject.optJSONObject("block_info")
        // The child list is removed from the caller's JSON before Gson runs, so Gson never sees it
        // and the input object is left without cell_list. Each child is instead parsed according
        // to its own cell_type.
        val cellListJsonArray = blockInfoJsonObject.remove("cell_list") as? JSONArray
        val blockFeedCell = GsonCache.inst().gson.fromJson(blockCellJsonObject.toString(), BlockFeedCell::class.java)
        if (cellListJsonArray != null) {
            val cellList = mutableListOf<AbsFeedCell>()
            val length = cellListJsonArray.length()
            for (i in 0 until length) {
                val cellJsonObject = try {
                    // Entries that are not JSON objects yield null and are skipped, as are
                    // children that parseCell rejects. For example, five entries that include one
                    // string and one unsupported type leave three cells.
                    cellListJsonArray.optJSONObject(i)
                } catch (e: Exception) {
                    null
                }
                if (cellJsonObject != null) {
                    val cell: AbsFeedCell? = FeedCellFactory.parseCell(cellJsonObject, animated)
                    if (cell != null) {
                        cellList.add(cell)
                    }
                }
            }
            // Without a cell_list array, this assignment is skipped and cellList keeps the value
            // it had after deserialization.
            blockFeedCell.blockInfo.cellList = cellList
        }
        return blockFeedCell
    }

    fun propagateRequestId(blockFeedCell: BlockFeedCell) {
        val cellList = blockFeedCell.blockInfo.cellList
        // A null or empty child list is left untouched. Otherwise, every child's requestId is
        // overwritten with the block's requestId.
        if (!CollectionUtils.isEmpty(cellList)) {
            cellList?.forEach { it.requestId = blockFeedCell.requestId }
        }
    }
}
