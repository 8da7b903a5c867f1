/*
 * An entry for a preload queue: its id is the aid, or the gid when the aid is empty, and it links
 * to the next entry and carries a priority and a retry count. Equality and hashing use only the
 * aid, so priority, params, gid and next do not count, and two entries with a null aid are equal.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework

import androidx.annotation.Keep
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

@Keep
data class AosAwemePreloadModel(
    private val aid: String?,
    private val gid: String? = null,
    val clientParams: String? = null,
    val localParams: String? = null,
    override var priority: Int = 0,
    val contentScene: String? = null,
) : PreloadItem<AosAwemePreloadModel> {

    override var next: AosAwemePreloadModel? = null

    /**
     * Atomic so updates from different threads are not lost. It is declared outside the
     * constructor, so copy() starts it at 0.
     */
    private val failedRetryTimes = AtomicInteger(0)

    override fun id(): String? {
        // An empty aid falls back to the gid, the same as a null one.
        return if (aid.isNullOrEmpty()) {
            gid()
        } else {
            aid
        }
    }

    fun aid(): String? {
        return aid
    }

    fun gid(): String? {
        return gid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null) {
            return false
        }

        return other is AosAwemePreloadModel && aid == other.aid
    }

    override fun hashCode(): Int {
        return Objects.hashCode(aid)
    }

    override fun toString(): String {
        return "aid : $aid priority : $priority"
    }

    override val retryTimes: Int
        get() = failedRetryTimes.get()

    fun setRetryTimes(retryTimes: Int) {
        return failedRetryTimes.set(retryTimes)
    }
}
