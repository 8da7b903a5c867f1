/*
 * Builds feed items with a chosen drainage type and an optional promotion, wraps them in cells,
 * and checks the number FeedDockerTypeResolver.resolveDockerType returns for each. One
 * DockerContext over the Robolectric application is shared, and each call gets a fresh
 * DependencyContainer. The item helper leaves drainageInfo null when no type is given, which the
 * last case relies on.
 */
package com.evsaria.superb.feedui.docker.part

import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which part a feed cell gets: a shown promotion outranks drainage, drainage types pick their part. */
@RunWith(RobolectricTestRunner::class)
class FeedDockerTypeResolverTest {
    private val context = DockerContext(RuntimeEnvironment.getApplication())

    private fun item(drainageType: Int?, promotion: ItemPromotionInfo? = null) = AbsFeedItem().apply {
        // A null type gives no DrainageInfo at all, rather than one with an unset type.
        drainageInfo = drainageType?.let { DrainageInfo().apply { this.drainageType = it } }
        promotionInfo = promotion
    }

    private fun type(cell: ItemFeedCell) = FeedDockerTypeResolver.resolveDockerType(context, cell, DependencyContainer())

    @Test
    fun promotionOutranksDrainageAndDrainageTypesPickTheirPart() {
        val promotion = ItemPromotionInfo().apply { promotionType = ItemPromotionInfo.TYPE_GOOD; detailUrl = "https://shop.example/1" }
        // A repost-origin cell with a goods promotion and a detail URL resolves to 6 even though
        // drainage type 2 is also set.
        assertEquals(6, type(RePostOriginItemFeedCell(item(2, promotion))))
        // A plain item cell's promotion is not shown, so its drainage decides.
        assertEquals(4, type(ItemFeedCell(item(2, promotion))))
        assertEquals(2, type(ItemFeedCell(item(3))))
        assertEquals(3, type(ItemFeedCell(item(4))))
        assertEquals(7, type(ItemFeedCell(item(8))))
        // With no drainage info at all, the resolver returns 0.
        assertEquals(0, type(ItemFeedCell(item(null))))
    }
}
