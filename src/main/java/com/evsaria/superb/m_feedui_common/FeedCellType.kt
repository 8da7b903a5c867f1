package com.evsaria.superb.m_feedui_common

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

/**
 * Cell types the feed UI makes itself (not sent by the server): the title row placed above a
 * block of cells. From TypeGenerator by label, so each label keeps one id.
 */
object FeedCellType {
    @JvmField
    val BLOCKS_HEADER = TypeGenerator.generateCellType("BLOCKS_HEADER")
}
