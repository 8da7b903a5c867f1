package com.bytedance.awemeopen.apps.framework.feed.layout

/**
 * Hooks between the recommend feed layout and the page hosting it. The layouts call the first
 * group; the home fragment answers the second. Every member defaults to doing nothing (or false /
 * true as noted), so a host overrides only what it needs.
 */
interface RecommendFeedListener {
    // called by the feed layouts
    fun onAttach() {}
    fun onDetach() {}
    fun onHostEnter() {}
    fun onHostExit() {}
    fun onListenersInit() {}
    fun onListenersRelease() {}
    fun onListRefreshed(canScrollToProfile: Boolean) {}
    fun onRefreshFinished(canScrollToProfile: Boolean) {}
    fun canScrollToProfile(): Boolean = false
    fun setCanScrollToProfile(allow: Boolean) {}

    // answered by the hosting page
    /** Whether the feed was visible when the page last left it (true when unknown). */
    fun takeFeedVisible(): Boolean = true
    fun onClickAvatar() {}
    fun onBackToFeed() {}
    fun onFeedAttached() {}
    fun onFeedDetached() {}
    /** The feed, its bottom panel or a dialog over it was shown (true) or hidden. */
    fun onFeedVisibleChanged(visible: Boolean) {}
    fun onPanelVisibleChanged(visible: Boolean) {}
    fun onDialogVisibleChanged(visible: Boolean) {}
}
