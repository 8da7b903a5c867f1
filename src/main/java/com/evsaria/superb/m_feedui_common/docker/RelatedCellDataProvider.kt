package com.evsaria.superb.m_feedui_common.docker

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.dockerData.IDockerDataProvider
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.feedui.docker2.FeedCellDockerProvider
import com.evsaria.superb.i_feedui.FeedUIConstants

/** Makes the docker data of one related-cell type: the cell under a fixed view type (null for no feed cell). */
abstract class RelatedCellDataProvider(private val cellType: () -> Int, private val viewType: Int) : IDockerDataProvider {

    override fun getCellType(): Int = cellType()

    override fun createDockerData(data: ICellData?): IDockerData<*>? {
        val cell = data as? AbsFeedCell ?: return null
        return FeedCellDockerProvider.FeedCellDockerData().apply {
            setFeedCell(cell)
            setViewType(viewType)
        }
    }

    override fun createDockerData(data: ICellData?, extraInfo: Any?): IDockerData<*>? = createDockerData(data)
}

/** Related-content cells (CELL_TYPE_RELATED_CONTENT) as RELATED_CONTENT cards. */
class RelatedContentDataProvider : RelatedCellDataProvider({ FeedUIConstants.CellType.getRelatedContentCellType() }, FeedUIConstants.ViewType.RELATED_CONTENT)

/** Related-hashtag cells (CELL_TYPE_RELATED_HASH_TAG) as RELATED_RECOMMEND_HASH_TAG_LIST cards. */
class RelatedHashTagDataProvider : RelatedCellDataProvider({ FeedUIConstants.CellType.getRelatedHashTagCellType() }, FeedUIConstants.ViewType.RELATED_RECOMMEND_HASH_TAG_LIST)
