/*
 * Five cell type ids for comment, detail item and ad cells. Each is made by
 * TypeGenerator.generateCellType from a fixed name when the object is first used, and Java reads
 * each one as a static field.
 */
package com.evsaria.android.mi.feed.repo

import com.evsaria.android.mi.feed.repo.utils.TypeGenerator

object FeedCellTypes {
    @JvmField
    val commentAd = TypeGenerator.generateCellType("COMMENT_AD")

    @JvmField
    val detailItem = TypeGenerator.generateCellType("DETAIL_ITEM")

    @JvmField
    val simpleCommentItem = TypeGenerator.generateCellType("SIMPLE_COMMENT_ITEM")

    @JvmField
    val inStreamAd = TypeGenerator.generateCellType("IN_STREAM_AD")

    @JvmField
    val detailBannerAd = TypeGenerator.generateCellType("DETAIL_BANNER_AD")
}
