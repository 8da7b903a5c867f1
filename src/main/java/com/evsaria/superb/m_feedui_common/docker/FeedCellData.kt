package com.evsaria.superb.m_feedui_common.docker

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.metadata.BlockInfo
import com.evsaria.superb.dockerbase.misc.ICellData

/**
 * Cell data that wraps a real feed cell (e.g. a cell shown inside a block); list code unwraps it
 * to the feed cell it carries.
 */
interface FeedCellData : ICellData {
    fun getRealData(): AbsFeedCell

    fun getBlockInfo(): BlockInfo?

    fun getFeedCell(): AbsFeedCell? = getRealData()
}
