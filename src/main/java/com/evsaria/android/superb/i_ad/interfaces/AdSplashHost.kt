/*
 * Extends TopViewControllerHost with queries for the current tab, channel and splash state and a
 * click-eye splash container. It also has calls to dismiss the splash, toggle its faked view or
 * show a tab red dot.
 */
package com.evsaria.android.superb.i_ad.interfaces

import android.view.ViewGroup

interface AdSplashHost : TopViewControllerHost {
    fun showTabRedDot(tabId: String): Boolean

    val isInHomeTab: Boolean
    val isInMessageTab: Boolean
    val isInMineTab: Boolean
    val isInFollowChannel: Boolean
    val isInChatChannel: Boolean
    val isDetailVisible: Boolean
    val clickEyeSplashContainer: ViewGroup
    fun currentChannelListId(): Int
    val isInExploreChannel: Boolean

    fun updateFakedSplashViewVisible(isVisible: Boolean)

    fun dismissSplash(animation: Boolean)

    fun isSplashShowing(): Boolean
}
