/*
 * Hands out process-wide Long sequence ids from an atomic counter, unless PatchProxy supplies the
 * result.
 */
package com.evsaria.android.mi.feed.repo.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.concurrent.atomic.AtomicLong

object SequenceIdGenerator {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val idCounter = AtomicLong(2)

    fun nextId(): Long {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19086)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        // getAndIncrement returns the old value, so the first id is 2 and the next is 3.
        // Concurrent callers never receive the same value.
        return idCounter.getAndIncrement()
    }
}
