package com.evsaria.android.mi.feed.repo.bean.metadata

/**
 * Kinds of cell blocks. A feed block's cells are placed in the feed's own order; the others are
 * shown as one card (a horizontal row).
 */
object BlockType {
    const val FEED = 1
    const val CARD = 2

    @JvmStatic
    fun isFeedBlock(blockType: Int): Boolean = blockType == FEED
}
