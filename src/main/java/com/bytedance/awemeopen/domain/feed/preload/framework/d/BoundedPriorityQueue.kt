/*
 * Keeps preload items in a singly linked list sorted from highest to lowest priority, linked
 * through each item's own next field. A HashMap from id to item supports duplicate checks and
 * contains. One ReentrantLock guards the list, the index and size. Producers wait on notFull and
 * consumers wait on notEmpty, so add and take block each other until there is room or there are
 * items.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.d

import android.text.TextUtils
import com.bytedance.awemeopen.domain.feed.preload.framework.PreloadItem
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * maxCapacity counts queued items, and isFull compares size to it exactly.
 */
class BoundedPriorityQueue<T : PreloadItem<T>>(private val maxCapacity: Int = Integer.MAX_VALUE) : PreloadQueue<T> {

    private val lock: ReentrantLock = ReentrantLock()
    private val notFull: Condition = lock.newCondition()
    private val notEmpty: Condition = lock.newCondition()

    private val index = HashMap<String, T>()

    private var head: T? = null
    private var size = 0

    override fun add(value: List<T>) {
        putAll(value)
    }

    override fun take(count: Int): List<T> {
        // A zero or negative count is refused before any locking.
        if (count <= 0) {
            throw RuntimeException("expectCount need > 0")
        }
        return takeBatch(count)
    }

    override fun contains(key: String): Boolean {
        lockQueue()
        try {
            return index.containsKey(key)
        } finally {
            unlockQueue()
        }
    }

    private fun lockQueue() {
        lock.lock()
    }

    private fun unlockQueue() {
        lock.unlock()
    }

    private fun isEmpty(): Boolean {
        return size == 0
    }

    private fun isFull(): Boolean {
        return size == maxCapacity
    }

    // if queue is full, then wait
    // when enqueue from front, if priority is bigger, insert to front
    private fun putAll(items: List<T>) {
        if (items.isEmpty()) return
        try {
            lockQueue()
            while (isFull()) {
                notFull.await()
            }

            items.forEach {
                enqueue(it)
            }
            notEmpty.signalAll()
        } finally {
            unlockQueue()
        }
    }

    @Throws(InterruptedException::class)
    private fun enqueue(item: T) {
        val itemId = item.id()
        // An item whose id is null or empty is dropped silently, and so is an item whose id is
        // already queued.
        if (TextUtils.isEmpty(itemId)) {
            return
        }
        if (index.containsKey(itemId)) {
            return
        }

        val top = head
        // Example: with priorities 5→3→1, inserting 3 walks past 5 only, giving 5→3(new)→3→1. An
        // item at or above the head's priority becomes the new head, so among equal priorities the
        // newest comes out first.
        if (top != null && item.priority < top.priority) {
            var last: T = top
            var next: T?
            while (null != last.next && item.priority < last.next!!.priority) {
                last = last.next!!
            }
            next = last.next
            item.next = next
            last.next = item
        } else {
            item.next = top
            head = item
        }
        index[itemId!!] = item
        size += 1
        // If this insert fills the queue, consumers are woken and the producer waits in the middle
        // of its batch, releasing the lock, until a take frees room.
        while (isFull()) {
            notEmpty.signalAll()
            notFull.await()
        }
    }

    /**
     * Removes the head, which is the highest-priority item, and clears its next link.
     */
    private fun dequeue(): T? {
        val top = head ?: return null
        head = top.next
        top.next = null
        index.remove(top.id())
        size -= 1
        return top
    }

    @Throws(InterruptedException::class)
    private fun takeBatch(batchSize: Int): List<T> {
        try {
            lockQueue()
            while (isEmpty()) {
                notEmpty.await()
            }
            val result = ArrayList<T>()
            // Stops at batchSize items or when the queue runs dry, so a take may return fewer
            // items than asked for, but it never returns an empty list.
            while (!isEmpty()) {
                result.add(dequeue()!!)
                if (result.size >= batchSize) {
                    break
                }
            }
            notFull.signalAll()
            return result
        } finally {
            unlockQueue()
        }
    }
}
