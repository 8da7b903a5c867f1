/*
 * Value holder for the flag that turns on the secondary feed, off by default; equals, hashCode and
 * toString depend only on that flag, and the hash is 1 when on and 0 when off.
 */
package com.bytedance.awemeopen.export.api.followfeed

class AosFollowFeedConfig(

    /**
     * 是否开启二级feed
     */
    val isEnableFollowFeed: Boolean = false
) {

    override fun toString(): String {
        return "AosFollowFeedConfig(isEnableFollowFeed=$isEnableFollowFeed)"
    }

    override fun hashCode(): Int {
        return if (isEnableFollowFeed) 1 else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AosFollowFeedConfig) return false
        return isEnableFollowFeed == other.isEnableFollowFeed
    }
}
