/*
 * Holds a cache switch, off by default, and a millisecond expiry.
 */
package com.bytedance.awemeopen.domain.feed.recommend

class CachePolicy {
    var isEnabled: Boolean = false
    // 30 days
    var expireMillis: Long = 2592000000L
}
