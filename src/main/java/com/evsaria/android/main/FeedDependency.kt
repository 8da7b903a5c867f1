package com.evsaria.android.main

import android.graphics.Rect
import android.view.View

/**
 * What the feed asks of the main screen's bottom bar: which tab is current, its visibility,
 * height and on-screen rect, and its colour style.
 */
interface FeedDependency {
    fun isCurrentTab(tabName: String?): Boolean
    fun getCurrentTabTag(): String
    fun setBottomBarVisible(visible: Boolean, animation: Boolean)
    fun isBottomBarVisible(): Boolean
    fun getBottomBarHeight(): Int
    fun isGlobalVisible(rect: Rect): Boolean
    fun getBottomBarView(): View
    fun clickTab(tabName: String?)
    fun switchBottomBarStyle(fromStyle: BottomBarStyle, toStyle: BottomBarStyle, fromOffset: Float, toOffset: Float)
    fun setBottomBarStyle(style: BottomBarStyle, animation: Boolean, tabTag: String?)
}
