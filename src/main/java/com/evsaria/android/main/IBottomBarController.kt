package com.evsaria.android.main

/**
 * The bottom bar as the feed fragments and MainActivity reach it. The short names are the ones
 * their callers use; each one is the matching FeedDependency member.
 */
interface IBottomBarController : FeedDependency {
    fun isTabSelected(tabName: String?): Boolean = isCurrentTab(tabName)

    fun setStyle(style: BottomBarStyle, animation: Boolean, tabTag: String?) = setBottomBarStyle(style, animation, tabTag)

    /**
     * offset is the share of fromStyle still showing (1 at the start of a swipe, 0 at its end).
     */
    fun transitStyle(fromStyle: BottomBarStyle, toStyle: BottomBarStyle, offset: Float) =
        switchBottomBarStyle(fromStyle, toStyle, offset, 1f - offset)

    fun setVisible(visible: Boolean, animation: Boolean) = setBottomBarVisible(visible, animation)

    fun getBarHeight(): Int = getBottomBarHeight()

    /** Slides the bar back up to offset px below its resting place (0: fully shown). */
    fun animateTrans2Top(offset: Int) {
        getBottomBarView().animate().translationY(offset.toFloat()).start()
    }
}
