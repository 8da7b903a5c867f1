/*
 * Declares batch adding, blocking batch taking and key lookup for preload queues.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.d

interface PreloadQueue<T> {

    @Throws(InterruptedException::class)
    fun take(count: Int): List<T>

    fun add(value: List<T>)

    fun contains(key: String): Boolean
}
