package com.bytedance.awemeopen.apps.framework.feed.follow

/**
 * Abstraction for providing layout offset.
 */
interface LayoutOffsetProvider {
    /**
     * Read-only offset; FollowProviderFactory supplies the follow feed's instance.
     */
    val layoutOffset: Int
}
