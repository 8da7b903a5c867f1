/*
 * Keeps one on/off switch in a SharedPreferences file and answers the remaining FollowFeedOptions
 * queries with fixed values.
 */
package com.bytedance.awemeopen.apps.framework

import com.bytedance.awemeopen.export.api.followfeed.FollowFeedOptions
import com.bytedance.awemeopen.infra.base.b.SharedPrefs

/**
 * RecommendFeedAutoPlayConfig
 * 推荐Feed自动切换配置
 */
class RecommendFeedAutoPlayConfig internal constructor() : FollowFeedOptions {
    /**
     * Every instance reads and writes this same file and key, so separately built objects stay in
     * step.
     */
    private val SP_NAME = "recommend_feed_autoplay_config"
    private val KEY_AUTO_PLAY = "state"
    override fun isFollowFeedEnabled(): Boolean {
        // Reads as true until setFollowFeedEnabled has stored a value.
        return SharedPrefs.getPreferences(name = SP_NAME)
            .getBoolean(KEY_AUTO_PLAY, true)
    }

    override fun setFollowFeedEnabled(enable: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read already sees the new value.
        SharedPrefs.getPreferences(name = SP_NAME)
            .edit().putBoolean(KEY_AUTO_PLAY, enable).apply()
    }

    override fun isFollowFeedReady(): Boolean {
        return true
    }

    override fun getFollowFeedCount(): Int {
        return 5
    }

    override fun isFollowFeedCached(): Boolean {
        return true
    }

    override fun getFollowFeedSpan(): Long {
        return 60 * 1000L
    }

}
