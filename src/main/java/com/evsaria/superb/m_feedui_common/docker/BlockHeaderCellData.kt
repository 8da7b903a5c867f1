package com.evsaria.superb.m_feedui_common.docker

import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.m_feedui_common.FeedCellType

/**
 * The title row the list puts above a block of cells. cellStyle picks the row's look (12 first
 * block, 10 untitled after a banner, 22 titled after a banner or a follow header, 36 the plain
 * divider); titleStyle the title's (0 none, 2/4 after a type-7 block, 3/5 feed blocks in layout 1).
 */
class BlockHeaderCellData : ICellData {
    override val cellType: Int = FeedCellType.BLOCKS_HEADER

    var cellStyle: Int = 0

    var titleStyle: Int = 0
}
