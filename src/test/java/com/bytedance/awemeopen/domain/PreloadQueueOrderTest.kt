/*
 * Pins the ordering rules of BoundedPriorityQueue using two batches of minimal items.
 */
package com.bytedance.awemeopen.domain

import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import com.bytedance.awemeopen.domain.feed.preload.framework.d.BoundedPriorityQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The preload queue's rules: higher priority first, newest first among equals, ids taken once, empty ids dropped. */
@RunWith(RobolectricTestRunner::class)
class PreloadQueueOrderTest {

    /**
     * Bare PreloadItem whose id is its key, with zero retries.
     */
    private class Item(val key: String, override val priority: Int) : PreloadItem<Item> {
        override var next: Item? = null
        override val retryTimes: Int = 0
        override fun id(): String = key
    }

    @Test
    fun higherPriorityFirstThenNewestAmongEquals() {
        val queue = BoundedPriorityQueue<Item>()
        // a5 comes twice, at priorities 5 and 9, and the empty id at 7 must be dropped. d3 comes
        // in a later batch, so it ranks above the earlier priority-3 items.
        queue.add(listOf(Item("a5", 5), Item("b3", 3), Item("c3", 3), Item("a5", 9), Item("", 7)))
        queue.add(listOf(Item("d3", 3)))
        assertEquals(listOf("a5", "d3", "c3"), queue.take(3).map { it.key })
        // Only b3 is left, so take(5) returns one item, and a5 counts as gone once taken.
        assertEquals(listOf("b3"), queue.take(5).map { it.key })
        assertFalse(queue.contains("a5"))
    }
}
