/*
 * Resolves per-page services from AosFeedGroupParameters by checking what pageOwner.lifecycleOwner
 * is. An AosFeedPagerListFragment or an AosFeedPagerListLayout supplies the home-page listener,
 * the audio focus dispatcher or the root view, and any other owner yields null. The top-level
 * functions hold the logic; the extension and FeedPagerHelper only forward to them.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.helper

import android.view.View
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HomePageListener

/**
 * 获取流数据回调
 */
fun getFeedPageListener2(feedGroupParameters: AosFeedGroupParameters): HomePageListener? {
    // The fragment type is tested first, and smart casts let each branch read members of the
    // matched type. The fragment exposes its listener as a property, and the layout exposes it
    // through a getter.
    return if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListFragment<*>) {
        feedGroupParameters.pageOwner.lifecycleOwner.feedHomeListener
    } else if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListLayout<*>) {
        feedGroupParameters.pageOwner.lifecycleOwner.getFeedPageListener()
    } else {
        null
    }
}

/**
 * 获取音频焦点处理Helper
 */
fun getFeedAudioHelper(feedGroupParameters: AosFeedGroupParameters): AudioFocusDispatcher? {
    return if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListFragment<*>) {
        feedGroupParameters.pageOwner.lifecycleOwner.audioHelper
    } else if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListLayout<*>) {
        feedGroupParameters.pageOwner.lifecycleOwner.audioHelper
    } else {
        null
    }
}

/**
 * 获取fragment/layout相关领域View
 */
fun getFeedView(feedGroupParameters: AosFeedGroupParameters): View? {
    return if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListFragment<*>) {
        val fragment = feedGroupParameters.pageOwner.lifecycleOwner
        // This is the fragment's view, which is null before the fragment creates its view or after
        // it destroys it.
        fragment.view
    } else if (feedGroupParameters.pageOwner.lifecycleOwner is AosFeedPagerListLayout<*>) {
        // The layout is itself the View, so it is returned by cast.
        feedGroupParameters.pageOwner.lifecycleOwner as View
    } else {
        null
    }
}

/**
 * Without this JvmName, the extension would compile to a static
 * getFeedPageListener2(AosFeedGroupParameters) and clash with the top-level function that has the
 * same JVM signature.
 */
@JvmName("feedPageListenerOf")
fun AosFeedGroupParameters.getFeedPageListener2(): HomePageListener? = getFeedPageListener2(this)

/** Callers reach the lookups above as FeedPagerHelper.getFeedXxx(params). */
object FeedPagerHelper {
    // Gives the same result as getFeedPageListener2 below, since both forward to the top-level
    // lookup.
    fun getFeedPageListener(params: AosFeedGroupParameters): HomePageListener? =
        com.bytedance.awemeopen.apps.framework.feed.layout.helper.getFeedPageListener2(params)

    // The qualified name is required: unqualified, the call would resolve to this member and
    // recurse into itself.
    fun getFeedPageListener2(params: AosFeedGroupParameters): HomePageListener? =
        com.bytedance.awemeopen.apps.framework.feed.layout.helper.getFeedPageListener2(params)

    fun getFeedAudioHelper(params: AosFeedGroupParameters): AudioFocusDispatcher? =
        com.bytedance.awemeopen.apps.framework.feed.layout.helper.getFeedAudioHelper(params)

    fun getFeedView(params: AosFeedGroupParameters): View? =
        com.bytedance.awemeopen.apps.framework.feed.layout.helper.getFeedView(params)
}
