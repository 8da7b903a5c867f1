package com.bytedance.awemeopen.apps.framework.feed.follow

/**
 * Factory for creating layout-related providers.
 */
object FollowProviderFactory {
    
    /**
     * Creates the [LayoutOffsetProvider] used by the follow feed.
     */
    fun createOffsetProvider(): LayoutOffsetProvider {
        // Returns a new TabDimensionProvider on every call; nothing is cached.
        return TabDimensionProvider()
    }
}
