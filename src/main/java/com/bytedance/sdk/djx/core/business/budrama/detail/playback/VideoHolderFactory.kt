/*
 * Maps integer types to providers that build a VideoHolder for an Activity; types 1, 3 and 4 start
 * with one shared provider that builds DramaVideoPresenter.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.playback

import android.app.Activity
import java.util.HashMap

object VideoHolderFactory {
    private val providers = HashMap<Int, VideoHolderProvider>()

    init {
        val holderProvider = object : VideoHolderProvider {
            override fun createHolder(activity: Activity) = DramaVideoPresenter(activity)
        }
        providers[1] = holderProvider
        providers[3] = holderProvider
        providers[4] = holderProvider
    }

    /**
     * Adds a provider for a new type or replaces the one already set for that type.
     */
    fun registerProvider(type: Int, provider: VideoHolderProvider) {
        providers[type] = provider
    }

    fun createHolder(type: Int, activity: Activity): VideoHolder? {
        // A type with no provider gives null; e.g. 2, unless it has been registered.
        val provider = providers[type] ?: return null
        return provider.createHolder(activity)
    }
}
