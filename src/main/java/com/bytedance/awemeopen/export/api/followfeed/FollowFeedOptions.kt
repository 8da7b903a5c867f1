/*
 * Contract for switching the follow feed on or off and querying its count, cache, span and
 * readiness.
 */
package com.bytedance.awemeopen.export.api.followfeed

interface FollowFeedOptions {

    fun setFollowFeedEnabled(enable: Boolean)

    fun isFollowFeedEnabled(): Boolean

    fun getFollowFeedCount(): Int

    fun isFollowFeedCached(): Boolean

    fun getFollowFeedSpan(): Long

    fun isFollowFeedReady(): Boolean
}
