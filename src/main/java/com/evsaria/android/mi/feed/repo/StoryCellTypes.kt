/*
 * Cell type ids for story and feed cards, each made by TypeGenerator.generateCellType from a fixed
 * name. Only some of them are public.
 */
package com.evsaria.android.mi.feed.repo

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

object StoryCellTypes {

    val storyCellType = TypeGenerator.generateCellType("CELL_TYPE_STORY")

    val fakeItemCellType = TypeGenerator.generateCellType("FAKE_ITEM_CELL")

    /**
     * Private types are still generated when the object is first accessed, in declaration order
     * along with the public ones, because Kotlin runs every property initializer at that point.
     */
    private val liveBroadcastStoryCellType = TypeGenerator.generateCellType("CELL_TYPE_LIVE_BROADCAST_STORY")

    private val videoEndCommentNumCellType = TypeGenerator.generateCellType("CELL_VIDEO_END_COMMENT_NUM")


    private val discoveryCellType = TypeGenerator.generateCellType("CELL_TYPE_DISCOVERY")


    private val seeAllCellType = TypeGenerator.generateCellType("CELL_TYPE_SEE_ALL")

    private val addCollectionCellType = TypeGenerator.generateCellType("CELL_TYPE_ADD_COLLECTION")

    val relatedContentCellType = TypeGenerator.generateCellType("CELL_TYPE_RELATED_CONTENT")
    /**推荐频道banner*/
    val recommendChannelBannerCellType = TypeGenerator.generateCellType("CELL_TYPE_RECOMMEND_CHANNEL_BANNER")

    /**赚钱小视频cell*/
    val moneyWatchVideoCardCellType = TypeGenerator.generateCellType("CELL_TYPE_MONEY_WATCH_VIDEO_CARD")
}
