/*
 * Records aweme ids as keys of a shared, thread-safe ConcurrentHashMap so later calls can check
 * whether an id was registered.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import java.util.concurrent.ConcurrentHashMap

object AwemeIdRegistry {
    val instance get() = this
    private val aids = ConcurrentHashMap<String, String>()

    fun register(aid: String) {
        aids[aid] = aid
    }

    fun contains(aid: String?): Boolean {
        return aids.containsKey(aid)
    }
}
