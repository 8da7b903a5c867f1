/*
 * Pairs a cached value with the moment it was fetched, read from the elapsed-realtime clock.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.a

import android.os.SystemClock
import com.bytedance.awemeopen.domain.feed.preload.framework.e.a.PreloadConfig

data class CacheModel<T>(
    val data: T,
    private val fetchTime: Long
) {

    /**
     * Fresh while the age is at most the configured expiry, so an entry exactly at the limit still
     * counts; fetchTime must come from elapsedRealtime for the subtraction to make sense.
     */
    fun isFresh(): Boolean = SystemClock.elapsedRealtime() - fetchTime <= PreloadConfig.cacheExpireMillis()

    override fun toString(): String = "AosCacheModel(data=$data, fetchTime=$fetchTime)"
}
